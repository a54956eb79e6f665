/*
 * Holds the column count and date format that import settings share, and writes or reads a whole
 * settings object, subclass fields included, to a file through Java serialization. Both file
 * methods print the stack trace and give a plain false or null on failure.
 */
package com.velnetec.impclasses;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 导入配置的基类: 列数和日期格式, 以及配置文件的保存与读取
 */
public class ImportSettings implements Serializable {

	private static final long serialVersionUID = 1L;
	private int columns;
	/**
	 * Default pattern used until setDateFormat replaces it.
	 */
	private String dateFormat = "yyyy-MM-dd HH:mm:ss";

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * 把整个配置对象(连同映射)写入文件, 成功返回true
	 */
	public boolean save(File file) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			// Serializes the whole object graph, so every field a subclass adds, such as its
			// mappings, must be serializable or the write fails and false is returned.
			out.writeObject(this);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 从文件读取配置对象, 文件不是配置时返回null
	 */
	public ImportSettings load(File file) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				Object settings = in.readObject();
				// A readable file that holds some other serialized object gives null here rather
				// than a cast exception.
				return settings instanceof ImportSettings ? (ImportSettings) settings : null;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
