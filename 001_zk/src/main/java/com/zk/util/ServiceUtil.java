/*
 * Queries, starts and restarts Windows services by running sc and net through cmd, then reading
 * the console output line by line. getServiceState and the start/restart methods pass a command to
 * executeCmd, which maps output lines to a stopped, running or uninstalled state. For the Tomcat
 * service, a running state is then confirmed by an HTTP or HTTPS probe to a URL built from the
 * configured port. Every service name goes through stripQuotes before it is wrapped in quotes
 * inside a command. executeCmdReg separately searches a service's registry key for an Appdirectory
 * entry.
 */
package com.zk.util;

import com.zk.common.ConstantUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class ServiceUtil {
	
	private  static  Logger   logger = Logger.getLogger(ServiceUtil.class);
	//init.properties的路径
	private final static String pathInit = "../../tomcat/webapps/ROOT/WEB-INF/classes/init.properties".replace("/", File.separator);
	/*
	 * SQL Server代理服务状态(停止运行)  
         STATE              : 1  STOPPED  
         WIN32_EXIT_CODE    : 0  (0x0)  
         SERVICE_EXIT_CODE  : 0  (0x0)  
         CHECKPOINT         : 0x0  
         WAIT_HINT          : 0x0  
	 */
	/*
	 * SQL Server代理服务状态(运行中)   
            SERVICE_NAME: SQLSERVERAGENT  
        TYPE               : 10  WIN32_OWN_PROCESS  
        STATE              : 4  RUNNING  
                                (NOT_STOPPABLE, NOT_PAUSABLE, ACCEPTS_SHUTDOWN)  
         WIN32_EXIT_CODE    : 0  (0x0)  
         SERVICE_EXIT_CODE  : 0  (0x0)  
         CHECKPOINT         : 0x0  
         WAIT_HINT          : 0x0  
	 */
	/*
	 * SQL Server代理服务(服务未安装)  
         [SC] EnumQueryServicesStatus:OpenService 失败 1060:  
              
         指定的服务未安装。  
	 */
	/**
	 * 获取指定名称的服务状态信息 
	 * @param serviceName 服务名称 
	 * @return 
	 * RUNNING:运行中  STOPPED:已停止  UNINSTALL:未安装
	 */
	public static  String getServiceState(String serviceName)
	{
		// executeCmd turns the sc query output into a state constant, or an empty string when no
		// line matches.
		String command = "cmd /c sc query \""+stripQuotes(serviceName)+"\"";
		String result = executeCmd(command);
		String port = ConfigFile.getValue("options", "port");
		// An empty or missing configured port falls back to the default port constant.
		port = Validator.isNull(port) ? ConstantUtil.SECURITY_SERVICE_DEFAULTPORTL : port;
		String url = new StringBuilder(ConstantUtil.SECURITY_SERVICE_URL).append(port).toString();
		String isSupportHttps = GetAndSetProperty.getPropertyValue(pathInit, "isSupportHttps");
		// Only the exact string "true" switches the probe to the HTTPS base URL.
		if (isSupportHttps.equals("true")){
			url = new StringBuilder(ConstantUtil.SECURITY_SERVICE_HTTPSURL).append(port).toString();
		}
		// Only a running Tomcat is probed; a failed probe downgrades it to unstable, and every
		// other state is returned unchanged.
		if(serviceName.equals(ConstantUtil.SECURITY_SERVICE_TOMCAT) && result.equals(ConstantUtil.SERVICE_STATE_RUNNING)){
			result = CheckTomcat.checkAlive(url) ? ConstantUtil.SERVICE_STATE_RUNNING : ConstantUtil.SERVICE_STATE_UNSTABLE;
		}
		
		return result;
	}
	/**
	 * 启动指定的服务
	 * @param serviceName
	 * @return
	 */
	public static String startService(String serviceName)
	{
		String command = "cmd /c net start \""+stripQuotes(serviceName)+"\"";
		return executeCmd(command);
	}
	/**
	 * 重启指定的服务
	 * @param serviceName
	 * @return
	 */
	public static String reStartService(String serviceName)
	{
		String command = "cmd /c net stop \""+stripQuotes(serviceName)+"\"";
		String result = executeCmd(command);
		
		command = "cmd /c net start \""+stripQuotes(serviceName)+"\"";
		// The state parsed from the stop output is overwritten, so only the start command's parsed
		// result is returned.
		result = executeCmd(command);
		return result;
	}
	
	//去掉双引号,使名称始终处于命令的引号内,不能拼接其他命令
	private static String stripQuotes(String name)
	{
		// String.valueOf turns a null name into "null" instead of throwing, and removing quotes
		// keeps the name inside the command's own quotes.
		return String.valueOf(name).replace("\"", "");
	}
	
	//执行命令并根据输出中的STATE行解析服务状态
	public static String executeCmd(String command)
	{
		String result = "";
		try 
		{
			Process proc = Runtime.getRuntime().exec(command);

			InputStream inputStream = proc.getInputStream(); 
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream); 
			BufferedReader inputBufferedReader = new BufferedReader(inputStreamReader); 
			String line = null; 
			// Each matching line overwrites result, so the last matching line decides the state.
			while ((line = inputBufferedReader.readLine()) != null) 
			{ 
				// A line with the state keyword is tested for stopped before running.
				if(line.contains(ConstantUtil.SERVICE_STATE) && line.contains(ConstantUtil.SERVICE_STATE_STOPPED))
				{
					result = ConstantUtil.SERVICE_STATE_STOPPED;
				}
				else if(line.contains(ConstantUtil.SERVICE_STATE)&& line.contains(ConstantUtil.SERVICE_STATE_RUNNING))
				{
					result = ConstantUtil.SERVICE_STATE_RUNNING;
				}
				else if(line.contains(ConstantUtil.SERVICE_STATE_UNINSTALL_INFO))
				{
					result = ConstantUtil.SERVICE_STATE_UNINSTALL;
				}
			} 
			return result;
		}
		catch (IOException e) 
		{ 
			// On an IOException the error is logged and the empty or partly parsed result is
			// returned.
			logger.error(e);
		}
		return result;
	}
	
	
	//查询注册表,判断该服务是否带有Appdirectory项
	public static  boolean executeCmdReg(String redisService)
	{
		boolean result = false;
		// The /s switch lists all subkeys, so an Appdirectory value anywhere under the service key
		// counts.
		String registryPath = "\"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\"+stripQuotes(redisService)+"\" /s";//服务在注册表中的路径
		String command = "cmd /c reg query "+registryPath;//执行命令
		try 
		{
			Process proc = Runtime.getRuntime().exec(command);
			InputStream inputStream = proc.getInputStream(); 
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream); 
			BufferedReader inputBufferedReader = new BufferedReader(inputStreamReader); 
			String line = null; 
			while ((line = inputBufferedReader.readLine()) != null) 
			{ 
				if(line.contains("Appdirectory"))
				{
					result = true;
					// Reading stops at the first match, since one hit is enough for true.
					break;
				}
			} 
		} catch (IOException e) 
		{
			// On failure the method returns false, just as when the entry is absent.
			e.printStackTrace();
		}
		return result;
	}

}
