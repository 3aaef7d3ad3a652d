-- A small database for the tray program (003_zk), made as MariaDB's root:
--   mysql -h127.0.0.1 -uroot < 003_zk/conf/zktray.sql
-- The tray needs a user with a password: its settings dialog refuses an empty one, and "mysqldump -p" without one asks for it.
CREATE DATABASE IF NOT EXISTS zktray;
CREATE OR REPLACE USER 'zktray'@'%' IDENTIFIED BY 'trayPass1';
CREATE OR REPLACE USER 'zktray'@'localhost' IDENTIFIED BY 'trayPass1';
GRANT ALL ON zktray.* TO 'zktray'@'%';
GRANT ALL ON zktray.* TO 'zktray'@'localhost';
USE zktray;
-- system parameters; databaseVersion is kept AES-encrypted (EncrypAESUtil): here 1.0.0
DROP TABLE IF EXISTS base_sysparam;
CREATE TABLE base_sysparam (id INT AUTO_INCREMENT PRIMARY KEY, param_name VARCHAR(50), param_value VARCHAR(255));
INSERT INTO base_sysparam (param_name, param_value) VALUES ('databaseVersion', 'EFA8E167B18CCEA5827958EB759BDF41');
DROP TABLE IF EXISTS acc_door;
CREATE TABLE acc_door (id INT PRIMARY KEY, name VARCHAR(50));
INSERT INTO acc_door VALUES (1, 'Door 1'), (2, 'Door 2');
