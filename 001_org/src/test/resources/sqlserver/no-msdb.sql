-- A SQL Server without msdb and without the index usage statistics (the login may read neither),
-- for the catalog-sqlserver tests.
CREATE SCHEMA sys;
CREATE TABLE sys.databases (database_id INT, name VARCHAR(128));
INSERT INTO sys.databases VALUES (5, 'shop');

USE shop
CREATE TABLE items (id INT PRIMARY KEY);
CREATE SCHEMA sys;
CREATE TABLE sys.schemas (schema_id INT, name VARCHAR(128));
INSERT INTO sys.schemas VALUES (1, 'dbo');
CREATE TABLE sys.objects (object_id INT, name VARCHAR(128), schema_id INT, type CHAR(2));
INSERT INTO sys.objects VALUES (201, 'items', 1, 'U');
CREATE TABLE sys.columns (object_id INT, column_id INT, name VARCHAR(128));
CREATE TABLE sys.extended_properties (class TINYINT, major_id INT, minor_id INT, name VARCHAR(128), value VARCHAR(7500));
INSERT INTO sys.extended_properties VALUES (1, 201, 0, 'MS_Description', 'What we sell');
