/*
 * Static helpers for access-control device data. They turn the device's time and date encodings
 * into Java dates, and build linkage-photo names and paths from a transaction's event time, device
 * serial and log or person ID. They also convert card numbers between decimal and a reversed-byte
 * Base64 form. An uploaded Base64 archive is decoded, written as a .tgz under the web root and
 * extracted, and its named text file is split into numbered 10000-line GBK chunks whose paths are
 * returned. From sample Wiegand bit strings the class infers card, size-code and parity templates,
 * and reverseSize reads a size code back from an 'x' span.
 */
package com.zk.acc.util;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.B64;
import com.zk.common.util.FileUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TVFS;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

import java.util.Base64;

public class AccDataUtil {
    
    /**
     * Shared by createDataTxt and generalTgzFile, which each build the archive path as directory +
     * table + this suffix; both must produce the same path, or the written archive is not found
     * for extraction.
     */
    private static String TGZ_SUFFIX = ".tgz";
    
    public static String ACC_ATT_LOG = "ACC_ATT_LOG";
    
    /**
     * Logs Base64 decoding failures in base64StrToCardNo before they are rethrown.
     */
    private static Logger logger = Logger.getLogger(AccDataUtil.class);
    
    public String getDevCurrentState(Object sn,HttpServletRequest request) {
        
        try {
            // Reads the cached monitor state stored under the prefix plus the serial; any
            // exception while fetching it or reading its "connect" field ends in the empty string
            // below.
            JSONObject retJson = AccRedisUtil.getJson("DEV_RTMONITOR_STATE_"+sn);
            return String.valueOf(retJson.getString("connect"));
        } catch (Exception e) {
            return "";
        }
    
    }
    /**
     * 根据设备提交的时间字符串中的数值生成时间
     * @param transformTime 需要转换的字符串
     * @return java.sql.Timestamp
     */
    public static Timestamp transformTime(String transformTime) {
        
        // The value is a packed count: seconds, minutes, hours, then day-1 within a 31-day month,
        // a 12-month year, and years after year offset 100, each taken off by modulo and division.
        // The deprecated Timestamp constructor takes years since 1900 and a 0-based month.
        // Example: 90061 gives second 1 (rest 1501), minute 1 (rest 25), hour 1 (rest 1), day 2,
        // month index 0 and year offset 100.
        long timeStamp = Long.parseLong(transformTime); //先将字符串转换成long;
        long second = timeStamp%60; //模60得到秒
        timeStamp = timeStamp / 60;
        long minute = timeStamp%60; //模60得到分
        timeStamp = timeStamp / 60;
        long hour = timeStamp%24;
        timeStamp = timeStamp / 24;
        long date = timeStamp%31 + 1;
        timeStamp = timeStamp / 31;
        long month = timeStamp%12;
        timeStamp = timeStamp / 12;
        long year = timeStamp + 100;
        
        Timestamp time = new Timestamp((int)year,(int)month,(int)date,(int)hour,(int)minute,(int)second,0);
        
        return time;
    }
    
    public static Date transformDate(String transfomrDate){
        
        // The input digits read as yyyyMMdd: time/10000 gives the four year digits, shifted to
        // years since 1900; the middle two digits minus 1 give the 0-based month; the last two are
        // the day. Non-numeric input throws NumberFormatException.
        int time = Integer.valueOf(transfomrDate);
        
        int year = time/10000 - 1900;
        int month = time%10000/100 -1;
        int date = time%10000%100;
        java.util.Date dateTime = new Date(year, month, date);
        return dateTime;
        
    }
    
    /**
     * 将时间的小时数减去14
     * @param oldTime 原时间
     * @return 调整后的时间
     * @throws Exception
     */
    public static Date changeToBeiJDate(Date oldTime) throws Exception{
        // HOUR is the 12-hour field, so setting it below zero lets the lenient Calendar roll back
        // into the previous half-day or day; the result lands 14 hours earlier. Example: 15:00 has
        // HOUR 3, which is set to -11, giving 01:00 the same day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(oldTime);
        int pm = cal.get(Calendar.HOUR); 
        
        cal.set(Calendar.HOUR, pm-14);
        
        
        return cal.getTime();
        
    }
    /**
     * 获取当前GMT时间
     * 
     * @return
     */
    
    public static Date getGMT() {
        // Formats the current instant as GMT wall-clock text, then parses that text in the
        // server's default zone, so the returned Date's local fields show GMT time while its
        // instant is shifted by the server's offset; any failure is rethrown unchecked.
        try {
            //取得本地时间：
            Calendar cd = Calendar.getInstance();
            SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //按GMT时区格式化
            gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String str = gmtFormat.format(cd.getTime());
            SimpleDateFormat generalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = generalFormat.parse(str);
            return date;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取服务器的时区
     * 
     * @return
     */
    public static String getServerTimeZone() {
        Calendar cal = Calendar.getInstance();
        // Pattern "Z" gives the signed hours-and-minutes offset of the default zone at the current
        // moment, such as "+0800", so it reflects any daylight saving in effect now.
        SimpleDateFormat sdf = new SimpleDateFormat("Z");
        return sdf.format(cal.getTime());
    }
    
    /**
     * 根据记录的事件时间、设备序列号和日志ID（或人员编号）组装图片的名称
     * @param accTransaction
     * @return 图片名称
     */
    public static String getAccTransactionImageName(AccTransaction accTransaction){
        
        Timestamp eventTime = accTransaction.getEventTime();
        
        String imageName = "";
        
        // With a log ID the name is <formatted time>_<devSn>_<logId>.jpg; otherwise it is
        // <formatted time>-<pin>.jpg, or just <formatted time>.jpg when the pin fails
        // Validator.isNotNull. The time pattern comes from property acc.linkagePhoto.nameFmt.
        if(accTransaction.getLogId() != null){
            
            imageName = formatDateTime(accTransaction.getEventTime(), PropertiesUtil.getValue("acc.linkagePhoto.nameFmt"))+"_"
                    +accTransaction.getDevSn()+"_"+accTransaction.getLogId()+".jpg";
            
        }else{
            
            String flag = Validator.isNotNull(accTransaction.getPin())?"-"+accTransaction.getPin():"";

                imageName = formatDateTime(eventTime, PropertiesUtil.getValue("acc.linkagePhoto.nameFmt"))+flag+".jpg";
        }
        
        return imageName;
    }
    
    /**
     * 根据记录构建联动拍照图片的路径和名称
     * @param accTransaction 记录
     * @return
     */
    public static String getAccTransactionPhotoPath(AccTransaction accTransaction){
        // The day folder uses a separate date pattern property, giving
        // event/photo/<devSn>/<day>/<imageName>.
        String day = formatDateTime(accTransaction.getEventTime(), PropertiesUtil.getValue("acc.linkagePhoto.dateFmt"));
        
        String imageName = getAccTransactionImageName(accTransaction);
        
        // Falls back to the default user image path whenever Validator.isNull reports the name.
        if(Validator.isNull(imageName)){
            return "pers/images/userImage.gif";
        }
        String path = "event/photo/"+accTransaction.getDevSn()+"/"+day+"/"+imageName;
        return path;
    }
    
    /**
     * 格式化时间
     * 
     * @param date 日期
     * @param pattern 模式
     * @return 使用指定模式格式化日期后的字符串
     */
    public static String formatDateTime(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe; an
        // invalid pattern makes the constructor throw IllegalArgumentException.
        SimpleDateFormat datetimeFormat = new SimpleDateFormat(pattern);
        return datetimeFormat.format(date);
    }
    /**
     * 格式化时间
     * 
     * @param timestamp 时间戳
     * @param pattern 模式
     * @return 使用指定模式格式化日期后的字符串
     */
    public static String formatDateTime(Timestamp timestamp, String pattern) {
        SimpleDateFormat datetimeFormat = new SimpleDateFormat(pattern);
        // Goes through getTime, so only millisecond precision is formatted; a null timestamp
        // throws NullPointerException here.
        return datetimeFormat.format(new Date(timestamp.getTime()));
    }
    
    /**
     * 将Base64编码字符串解析到文件中
     * @param dataStr
     * @param devSn
     * @param table
     * @param module
     * @param fileName
     * @return
     * @throws Exception
     */
    public static List<String> decodeStrAndGenerateTxt(String dataStr,String devSn,String table,String module,String fileName) throws Exception{
        
        // Backslashes are removed before decoding; the MIME decoder also skips line breaks and any
        // other characters outside the Base64 alphabet.
        Base64.Decoder decoder = Base64.getMimeDecoder();
        try {
            dataStr = dataStr.replace("\\", "");
            byte[] b = decoder.decode(dataStr);
            for (int i = 0; i < b.length; ++i) {
                if (b[i] < 0) {
                    b[i] += 256;
                }
            }
            // The decoded bytes are the .tgz archive; createDataTxt handles all the file work and
            // the returned chunk paths, and exceptions propagate unchanged.
            return createDataTxt(devSn, table, module, b, fileName);
        } catch (Exception e) {
            throw e;
        } 
    }
    
    /**
     * 抽取生成文件方法，写出压缩包、解压并按行拆分数据文件
     * @param devSn 设备SN号
     * @param table 当前数据中数据文件的名称 
     * @param module 文件参数，当做上级文件夹名称
     * @param b 压缩文件字节
     * @param fileName 构建出来的文件名
     * @return 文件路径集合
     * @throws IOException
     * @throws Exception
     */
    public static List<String> createDataTxt(String devSn,String table,String module,byte[] b,String fileName) throws IOException,Exception{
        // Needs a running Spring web context: outside one, getCurrentWebApplicationContext returns
        // null and the next line throws NullPointerException.
        WebApplicationContext webApplicationContext = ContextLoader.getCurrentWebApplicationContext();
        ServletContext servletContext = webApplicationContext.getServletContext();
        String realPath = servletContext.getRealPath("/");
        //拼接存储目录
        String relativePathStr =  realPath + module  
                + File.separator + "account" + File.separator + devSn +File.separator;
        // The target folder is <web root><module>/account/<devSn>/ with a trailing separator. Each
        // path built from caller input is checked against its parent before anything is written or
        // read, so values such as ".." in module, devSn, table or fileName cannot reach outside
        // the web root or the device folder.
        checkInsideFolder(relativePathStr, realPath);
        String accountTgzFilePath = relativePathStr + table + TGZ_SUFFIX;
        checkInsideFolder(accountTgzFilePath, relativePathStr);
        // Order matters: the archive is written, extracted in place and unmounted by
        // decompressingFile, and only then deleted, which leaves just the extracted files.
        generalTgzFile(b, relativePathStr, table);
        decompressingFile(accountTgzFilePath, relativePathStr);
        File compressedFile = new File(accountTgzFilePath);
        compressedFile.delete(); //删除文件夹中的压缩包
        //获取真实存在的文件路径上的文件名称
        String accountTxtFilePath = relativePathStr + fileName;
        checkInsideFolder(accountTxtFilePath, relativePathStr);
        // Splits into 10000-line chunks named <fileName>_<n>.txt in the same folder, then removes
        // the extracted source. Example: 25000 lines give count 3 and paths ending _0.txt, _1.txt
        // and _2.txt.
        int count = splitDataToSaveFile(10000, accountTxtFilePath, relativePathStr);
        FileUtil.deleteDirectory(accountTxtFilePath);
        List<String> filePathList = new ArrayList<String>();
        // Rebuilds the paths from the count using the same naming as splitDataToSaveFile, so the
        // two must stay in step.
        for(int i = 0;i < count;i++){
            filePathList.add(accountTxtFilePath+"_"+i+".txt");
        }
        return filePathList;
    }
    
    /**
     * 确认路径位于指定目录之内
     * @param path 路径
     * @param baseFolder 目录
     * @throws IOException 路径不在目录之内时抛出
     */
    private static void checkInsideFolder(String path, String baseFolder) throws IOException {
        // Canonical paths resolve ".", ".." and symbolic links before the comparison. The
        // separator suffix stops a sibling such as /data/acc2 passing for base /data/acc, and a
        // target equal to the base is allowed. A null base stands for the current working
        // directory.
        String base = new File(baseFolder == null ? "" : baseFolder).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(basePrefix)) {
            throw new IOException("Path is outside of the data folder: " + path);
        }
    }
    
    /**
     * 读取文件全部内容，读取后删除文件
     * 
     * @param filePath 文件路径
     * @return 文件内容
     * @throws IOException
     */
    public static String readTxtFile(String filePath) throws IOException {
        StringBuffer fileContext = new StringBuffer();//文件里面的数据
        File textFile = new File(filePath);
        InputStreamReader inputRead = null;
        BufferedReader bufferedReader = null;
        // A missing path or a directory yields an empty string without error.
        if(textFile.isFile() && textFile.exists()){ //判断文件是否存在
            try {
                inputRead = new InputStreamReader(new FileInputStream(textFile),"GBK");  
                bufferedReader = new BufferedReader(inputRead); //考虑到编码格式  
                String lineTxt = null;
                // Each line read, the last included, gets a CRLF ending, so the original
                // terminators are normalized.
                while((lineTxt = bufferedReader.readLine()) != null){
                    fileContext.append(lineTxt+"\r\n");
                }
                bufferedReader.close();
                inputRead.close();
                // The file is deleted only after a complete read; if reading throws, the file
                // stays on disk.
                textFile.delete();
            } catch (IOException e) {
                throw e;
            }finally {
                // On success the streams are already closed; closing them again is harmless, and
                // this block also covers the failure path.
                if(Validator.isNotNull(inputRead)){
                    try {
                        bufferedReader.close();
                        inputRead.close();
                    } catch (IOException e) {
                        throw e;
                    }  
                }
            }
        }
        return fileContext.toString();
    }
    
    /**
     * 解压压缩包到目标路径
     * @param filePath 压缩包路径
     * @param folderPath 解压目标路径
     * @throws IOException 
     */
    private static void decompressingFile(String filePath,String folderPath) throws IOException{
       // TrueZIP treats the .tgz path as a virtual directory, and cp_r copies its entries
       // recursively into folderPath.
       TFile src = new TFile(filePath); 
       File dest = new File(folderPath);  
        try {
            src.cp_r(dest);
            // Unmounting flushes and releases TrueZIP's state for the archive before the caller
            // deletes the file.
            TVFS.umount(src);
        } catch (IOException e) {
            throw e;
        } 
    }
    /**
     * 抽取生成压缩包的段落
     * @param b 流
     * @param relativePathStr 相对路径
     * @param table 表名
     * @throws IOException
     */
    private static void generalTgzFile(byte[] b,String relativePathStr,String table) throws IOException{
        java.io.File accountDir = new File(relativePathStr);
        // Creates any missing parent folders; the mkdirs result is not checked, so a failure shows
        // up as the FileOutputStream error.
        if(!accountDir.exists()){
            accountDir.mkdirs();
        }
        // Same path formula as accountTgzFilePath in createDataTxt; an existing archive with this
        // name is overwritten.
        String accountTgzFilePath = relativePathStr + table + TGZ_SUFFIX;
        OutputStream out = null;
        try {
            out = new FileOutputStream(accountTgzFilePath);
            out.write(b);
            out.flush();
            out.close();
        } catch (IOException e) {
            throw e;
        }finally {
            if(Validator.isNotNull(out)){
                try {
                    out.close();
                } catch (IOException e) {
                    throw e;
                }
            } 
        } 
    }
    
    /**
     * 拆分文件
     * @param rows 每个文件的行数
     * @param sourceFilePath 原文件地址
     * @param targetDirectoryPath 拆分结果文件夹
     * @return 拆分出的文件个数
     * @throws Exception
     * 
     */
    public static Integer splitDataToSaveFile(int rows,String sourceFilePath,String targetDirectoryPath) throws Exception{
          
        File sourceFile = new File(sourceFilePath);  
        File targetFile = new File(targetDirectoryPath); //文件夹  
        // Returns 0 and writes nothing when the source is missing or is a directory, or when rows
        // is not positive.
        if(!sourceFile.exists() || rows <= 0 || sourceFile.isDirectory()){  
            return 0;
        }else{  
            if(!targetFile.exists()){  
                targetFile.mkdirs();  
            }  
        }  
        InputStreamReader in = null;
        BufferedReader br = null;
        BufferedWriter bw=null; 
          
        try {  
            //读取源文件
            in = new InputStreamReader(new FileInputStream(sourceFilePath),"GBK");
            // Source and chunks are both read and written as GBK.
            br = new BufferedReader(in); //构造一个BufferedReader类来读取文件
              
            String str = "";  
            String tempData = br.readLine(); //使用readLine方法,一次读一行
            // i counts lines read starting at 1; s counts the chunks written and names the next
            // one; str buffers the current chunk's lines with CRLF endings.
            int i=1;  
            int s=0;  
            while(tempData!=null){  
                str+=tempData+"\r\n";  
                // Each time i reaches a multiple of rows, the buffer is written to
                // <sourceName>_<s>.txt in the target folder, overwriting any file with that name.
                if(i%rows==0){  
                    bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile.getAbsolutePath()+"/"+sourceFile.getName()+"_"+s+".txt"),"GBK"),1024);  
                    bw.write(str);  
                    bw.close();  
                    str="";  
                    s++;  
                }  
                i++;  
                tempData=br.readLine();  
            }  
            //判断总行数是否被每个文件的行数整除  
            int q=(i-1)%rows;  
            if(q!=0){  
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile.getAbsolutePath()+"/"+sourceFile.getName()+"_"+s+".txt"),"GBK"),1024);  
                bw.write(str);  
                bw.close();  
                br.close();  
                s++;  
            }  
            in.close();  
            return s;
        } catch (Exception e) {  
           throw e;
        }finally{  
            //关闭流  
            if(bw!=null){  
                // Closing already closed readers and writers again is harmless; this block covers
                // early exits by exception.
                bw.close();  
            }  
            if(br!=null){  
                br.close();  
            }  
            if(in!=null){  
                in.close();  
            }  
        }  
    }
    
    /**
     * 卡号转成16进制表示并进行base64编码
     * 
     * @param cardNo   卡号
     * @return
     */
    public static String cardNoToBase64(String cardNo){
        //WEB上卡号
        String s = new BigInteger(cardNo).toString(16);
        // The card number is parsed as decimal, and non-numeric input throws
        // NumberFormatException; an odd hex digit count gets a leading 0 so each byte has two
        // digits.
        if(s.length() % 2 == 1){
            s = "0"+s;
        }
        int l = s.length()/2;
        byte[] b = new byte[l];
        // Hex pairs are read left to right but stored from the end, so the least significant byte
        // comes first: 256 becomes "0100" and then bytes {0x00, 0x01}.
        int i = l-1, j =0;
        while(i>=0){
            int parse = Integer.parseInt(s.substring(2*j, 2*j+2), 16);
            b[i] = (byte)parse;
            i--;
            j++;
        }
        //卡号进行base64编码
        return B64.encode(b);
    }
    /**
     * 解析经过base64转换的设备卡号
     * 
     * @param base64CardNo
     * @return
     */
    public static String base64StrToCardNo(String base64CardNo) {
        try {
            // Null or empty input is returned as it is.
            if(StringUtils.isNotEmpty(base64CardNo)){
             //按base64解码算法将文本转换成字节数组
                byte[] decode = B64.decode(base64CardNo);
                StringBuffer s = new StringBuffer();
                // Reading the bytes from last to first undoes the byte order used by
                // cardNoToBase64.
                for(int i=decode.length-1;i>=0;i--){
                    //将字节转换成16进制
                    String hex = Integer.toHexString(decode[i]);
                    // Single hex digits are padded to two. toHexString sign-extends negative bytes
                    // (0x80 becomes ffffff80), so only the last two digits are kept.
                    hex = hex.length() == 1 ? "0"+hex : hex;
                    //16进制字符串长度可能大于2
                    hex = hex.length() > 2 ? hex.substring(hex.length() - 2, hex.length()) : hex;
                    s.append(hex);
                }
                // Leading zeros are stripped; if nothing remains because every byte was zero, the
                // empty string is returned rather than "0". Example: bytes {0x00, 0x01} give
                // "0100", then "100", then 256.
                base64CardNo = s.toString().replaceFirst("^0+", "");
                
                 //进行16进制与10进制转换
                 if(StringUtils.isNotBlank(base64CardNo)){
                    base64CardNo = new BigInteger(base64CardNo, 16).toString(); 
                }
                 
            }
       } catch (UnsupportedEncodingException e) {
           // The checked encoding exception from B64.decode is logged and rethrown unchecked.
           logger.error("base64 error",e);
           throw new RuntimeException(e);
       }
        return base64CardNo;
    }
    
    /**
     * 描述:
     * (根据韦根卡号,韦根位数,卡号和尺寸代码,自动构建出推荐解析格式) 
     * 
     */
    public static String recommendCardFmt(int bitscount,String[] orgCardNos,String[] cardNos,String[] sizeCodes) {
        // The template has one character per bit: '0' unassigned, 'c' card, 's' size code, 'p'
        // parity, 'x' an unused zero span. orgCardNos hold the raw bit strings, and cardNos and
        // sizeCodes hold the decimal values for the same index. cardNos must be at least as long
        // as orgCardNos; sizeCodes may be shorter.
        StringBuffer cardFmt = new StringBuffer();
        //构建位数个数的卡号表达式的字符串
        for (int i = 0; i < bitscount; i++) {
            cardFmt.append("0");
        }
        int cLength = 0;
        for (int i = 0; i < orgCardNos.length; i++) {
            StringBuffer org = new StringBuffer(orgCardNos[i]);
            //进行卡号的解析
            if(!StringUtils.isEmpty(cardNos[i])){
                // The card number in binary, left-padded to a multiple of 4 bits, is found at its
                // last occurrence in the raw bits, and the matched span becomes 'c' in both the
                // sample copy and the template. No match raises tip3 with that card number.
                String cardBits = new BigInteger(cardNos[i]).toString(2);
                
                //补齐为4的倍数位
                switch (cardBits.length()%4) {
                case 1:
                    cardBits = "000"+cardBits;
                    break;
                case 2:
                    cardBits = "00"+cardBits;
                    break;
                case 3:
                    cardBits = "0"+cardBits;
                    break;
                }
                int start = org.lastIndexOf(cardBits);
                if(start == -1){
                    throw new ZKBusinessException(String.format(PageUtil.i18n("${acc_wiegand_tip3}"), cardNos[i]));//"卡号{0}的韦根格式解析的不正确!"
                }
                int end = start + cardBits.length();
                StringBuffer str = new StringBuffer();
                for (int j = start; j < end; j++) {
                    str.append("c");
                }
                org.replace(start, end, str.toString());
                cardFmt.replace(start, end, str.toString());
                //卡号所占位数
                int l = end - start + 1;
                
                // l is one more than the card field width, and cLength keeps the largest l seen so
                // far.
                if(cLength == 0){
                    cLength = l;
                }else{
                    // If an earlier card field was wider, it would reach past this start. When
                    // that extra width covers the last '1' before the start, the samples disagree
                    // and tip1 is raised. The check cannot fire when cLength-l is zero or
                    // negative, because start-last is at least 1.
                    String card = org.substring(0, start);
                    if(cLength < l){
                        card = orgCardNos[i-1].substring(0, start);
                    }
                    if(start>1){
                        int last = card.lastIndexOf("1");
                        if(last != -1 && (cLength-l)>=(start-last)){
                            throw new ZKBusinessException(PageUtil.i18n("${acc_wiegand_tip1}"));
                        }
                    }
                    if(cLength<l){
                        cLength = l;
                    }
                }
            }
            //将韦根尺寸转成二进制字符串形式
            if (sizeCodes.length > i && !StringUtils.isEmpty(sizeCodes[i])) {
                // The size code in binary, without padding, is matched at its first occurrence.
                // Card positions are already 'c', so it cannot match inside the card field. No
                // match raises tip4.
                String sizeBits = Long.toBinaryString(Long.parseLong(sizeCodes[i]));
                int start = org.indexOf(sizeBits);
                if(start == -1){
                    throw new ZKBusinessException(String.format(PageUtil.i18n("${acc_wiegand_tip4}"), sizeCodes[i]));//"尺寸代码{0}的韦根格式解析的不正确!"
                }
                int end = start + sizeBits.length();
                StringBuffer str = new StringBuffer();
                for (int j = start; j < end; j++) {
                    str.append("s");
                }
                org.replace(start, end, str.toString());
                cardFmt.replace(start, end, str.toString());
                //除去第一位和最后一位
                String tempStr = org.substring(1, org.length()-1);
                if(tempStr.contains("s")&&tempStr.contains("c")){
                    if(tempStr.contains("1")||cardFmt.toString().matches("c0+")){
                        throw new ZKBusinessException(String.format(PageUtil.i18n("${acc_wiegand_tip2}"), sizeCodes[i],cardNos[i]));
                    }
                }
            }
        }
        //首位不是卡号位时标记为校验位
        if (cardFmt.indexOf("c") != 0) {
            // Outer bits not covered by the card field become parity 'p'; if there is no 'c' at
            // all, both ends become 'p'.
            cardFmt.replace(0, 1, "p");
        }
        //末位不是卡号位时标记为校验位
        if (cardFmt.lastIndexOf("c") < cardFmt.length() - 1) {
            cardFmt.replace(cardFmt.length() - 1, cardFmt.length(), "p");
        }
        String cardFmtStr = cardFmt.toString();
        // When only unassigned zeros lie between the card field and one parity bit, the first such
        // run becomes 'x': "000cccc0" becomes "p00ccccp" and then "pxxccccp". Otherwise, zeros
        // between a field and a parity bit become 's' in the first match of the first pattern,
        // then zeros before a card field become 'c' in the first match of the second.
        if (cardFmtStr.matches("(p0+c+p)|(pc+0+p)")) {
            cardFmtStr = replace(cardFmtStr, "(p0+c)|(c0+p)", "0", "x");
        } else {
            cardFmtStr = replace(cardFmt.toString(), "(p0+s)|(s0+p)|(c0+p)", "0", "s");
            cardFmtStr = replace(cardFmtStr, "(p0+c)|(s0+c)", "0", "c");
        }
        return cardFmtStr;

    }
    
    /**
     * 在第一处匹配正则的片段内替换字符串
     * @param str 原字符串
     * @param regex 正则表达式
     * @param oldStr 要替换的字符串
     * @param newStr 新字符串
     * @return 修改后的字符串
     */
    public static String replace(String str,String regex,String oldStr,String newStr){
        // Only the first match is rewritten, but String.replace then changes every copy of the
        // matched text in str; for example, regex "a0" on "a0ba0" rewrites both copies. oldStr is
        // itself treated as a regex by replaceAll.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        if(matcher.find()){
            String group = matcher.group();
            String replaced = group.replaceAll(oldStr, newStr);
            return str.replace(group, replaced);
        }
        return str;
    }

    /**
     * 描述: (根据韦根卡号,韦根位数自动构建出韦根奇偶校验格式) 
     * @param orgCardNos
     * @param bitscount
     * @return
     */
    public static String recommendParityFmt(String[] orgCardNos, int bitscount) {
        
        // Each non-empty sample gets its own layout, but the first one is kept and returned; if
        // every sample is null or empty, the result is null.
        String parityFmt = null;
        
        for (int i = 0; i < orgCardNos.length; i++) {

            String orgStr = orgCardNos[i];
            
            if(StringUtils.isNotEmpty(orgStr)){
                
                String fmt = recommendParityFmt(orgStr, bitscount);
                
                if(parityFmt == null){
                    
                    parityFmt = fmt;
                    
                }else{
                    if(!parityFmt.equals(fmt)){
                        //格式不一致时不做处理，沿用第一个格式
                    }
                }
            }
        }
        
        return parityFmt;
    }

    /**
     * Builds a template of 'e', 'b' and 'o', exactly bitscount characters long. The split starts
     * at the middle (bitscount/2) and moves according to where the 1 bits lie near the middle.
     * orgStr needs at least bitscount/2 characters, or substring throws.
     */
    private static String recommendParityFmt(String orgStr, int bitscount) {
        StringBuffer parityFmt = new StringBuffer();

        int count = orgStr.replaceAll("0", "").length();
        int index = bitscount/2;
        String beforeStr = orgStr.substring(0, index);
        // Odd total of 1s gives a single e/o boundary. If the first half holds an odd count, the
        // boundary moves just past the first 1 of the second half when that 1 is no farther from
        // the middle than the first half's last 1; otherwise it moves back to just after that last
        // 1.
        if (count % 2 == 1) {

            count = beforeStr.replaceAll("0", "").length();

            if (count % 2 == 1) {
                String endStr = orgStr.substring(index, orgStr.length());
                int lastIndexOf = beforeStr.lastIndexOf("1");
                int indexOf = endStr.indexOf("1");
                
                //剩余的1跟odd抵销
                if(indexOf<= index-1-lastIndexOf){
                    index = index + indexOf + 1;
                }else{
                    index = lastIndexOf+1;
                }
                
            }
            
            for (int j = 0; j < bitscount; j++) {
                if (j < index) {
                    parityFmt.append("e");
                } else {
                    parityFmt.append("o");
                }
            }
        }else{
            // Even total of 1s: positions from index up to bindex become 'b'. An even first half
            // keeps index at the middle and moves bindex past the first 1 of the second half. An
            // odd first half with several 1s pulls index back after its last 1. A single 1 moves
            // index past the next 1 and bindex past the one after that. Example: "1100" with 4
            // bits has no 1 after the middle, so the result is "eeoo".
            count = beforeStr.replaceAll("0", "").length();
            int bindex = index;
            String endStr = orgStr.substring(index, orgStr.length());
            int indexOf = endStr.indexOf("1");
            if(count % 2 == 1){
                
                if(count>1){
                    int lastIndexOf = beforeStr.lastIndexOf("1");
                    index = lastIndexOf+1;
                }else{
                    index = index + indexOf + 1;
                    endStr = orgStr.substring(index, orgStr.length());
                    indexOf = endStr.indexOf("1");
                    bindex = index;
                    bindex = bindex + indexOf + 1;
                }
                
            }else{
                bindex = bindex + indexOf + 1;
            }
  
            for (int j = 0; j < bitscount; j++) {
                if (j < index) {
                    parityFmt.append("e");
                } else if(j<bindex) {
                    parityFmt.append("b");
                }else{
                    parityFmt.append("o");
                }
            }
        }


        return parityFmt.toString();
    }

    /**
     * 描述:
     * (逆向推导卡尺寸长度)
     * 
     * @param orgCardNos
     * @param cardFmt
     * @return
     */
    public static int reverseSize(String[] orgCardNos, String cardFmt) {
        //尺寸代码起点
        int beginIndex = cardFmt.indexOf("x");

            // recommendCardFmt writes 'x' only for a card field with a bare zero run, so no 'x'
            // means no size code and 0 is returned.
            if (beginIndex == -1) {
                return 0;
            }
            // 尺寸代码终点
            int endIndex = cardFmt.lastIndexOf("x") + 1;
            String sizeCode = "";
            for (int i = 0; i < orgCardNos.length; i++) {

                if(StringUtils.isNotEmpty(orgCardNos[i])){
                    // Each non-empty sample's bits under the 'x' span must be identical, or tip1
                    // is raised. Example: span 1..2 over "01011010" gives "10", which is returned
                    // as 2.
                    String str = orgCardNos[i].substring(beginIndex, endIndex);
                    if ("".equals(sizeCode)) {
                        sizeCode = str;
                    } else {
                        if (!sizeCode.equals(str)) {
                            throw new ZKBusinessException(PageUtil.i18n("${acc_wiegand_tip1}"));
                        }
                    }
                }
                
            }

           // If every sample is empty, sizeCode stays empty, which also gives 0.
           if(!StringUtils.isNotEmpty(sizeCode)){
               return 0;
           }

        return Integer.parseInt(sizeCode,2);
    }
    /**
     * 返回指定标记处的0或1
     * @param funswitch 指定字符串
     * @param index 标记位置
     * @return 0或1
     */
    public static String getFunswitchByIndex(String funswitch,int index){
       
        // Null or empty input, per Validator, becomes "0"; otherwise the string must be a decimal
        // integer whose bits are read.
        String funswitchTemp = Validator.isNull(funswitch)?"0":funswitch;
        
        //将读取的当前功能支持标识转换成二进制
        String contentFlag = Integer.toBinaryString(Integer.valueOf(funswitchTemp));
        
        //设置为至少4位长度的字符串，不足补0
        contentFlag = StringUtils.leftPad(contentFlag, 4, '0');
        // Reversed so that index 0 is the least significant bit. Example: "5" gives "101", then
        // "0101", then "1010", so index 0 returns "1" and index 1 returns "0". For values below
        // 16, an index above 3 throws StringIndexOutOfBoundsException.
        contentFlag = new StringBuffer(contentFlag).reverse().toString();
        
        return contentFlag.charAt(index)+"";
    }
    
    /**
     * 将Map切分成每888个一块的集合
     * @param resolveMap 切分前的Map
     * @return List<Map<String,Map<String,String>>>
     */
    public static List<Map<String,Map<String,String>>> cutResolveMap(Map<String,Map<String,String>> resolveMap){
        
        // Splits into maps of at most 888 entries, following resolveMap's key iteration order;
        // 2000 entries give chunks of 888, 888 and 224, and an empty map gives an empty list. The
        // inner maps are shared by reference, not copied.
        List<Map<String, Map<String, String>>> list = new ArrayList<Map<String, Map<String, String>>>();
        
        Map<String,Map<String,String>> tempMap = new HashMap<String, Map<String,String>>();
        
        int index = 1;
        
        for(String key:resolveMap.keySet()){

            tempMap.put(key, resolveMap.get(key));
            // After the 888th, 1776th and later entries, the full chunk is stored and a fresh map
            // started, so an exact multiple adds no empty trailing chunk.
            if(index % 888 == 0){
                list.add(tempMap);
                tempMap = new HashMap<String, Map<String,String>>();
            }
            index++;
        }
        
        if(tempMap.size()>0)
            list.add(tempMap);
        
        return list;
        
    }
    
}
