/*
 * Copies a bundled raw database resource into the app's databases directory when constructed, then
 * answers province and city lookups against it. Each row becomes a DataItem whose name is the
 * GBK-decoded third column and whose pcode is the row's code. Every query method opens a new
 * DBManager, stores it and its database in static fields shared by all instances, reads the
 * cursor, and closes both before returning. Exceptions during reading are caught and ignored, so
 * callers get whatever rows were collected up to that point, possibly none.
 */
package com.tt100.chinesePoetry.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tt100.chinesePoetry.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DBUtil {
	Context context;
	/**
	 * Static, so every DBUtil instance shares it, and each query overwrites it with a new manager.
	 */
	private static DBManager dbm;

	private static SQLiteDatabase db;

	public DBUtil(Context context) {
		this.context = context;
		// Runs on every construction, so each new DBUtil rewrites the database file from the
		// resource before any query runs.
		importDatabase();
	}

	public List<DataItem> getProvinceArray() {
		List<DataItem> array = new ArrayList<DataItem>();
		dbm = new DBManager(context);
		dbm.openDatabase();
		db = dbm.getDatabase();
		Cursor cursor = null;
		try {
			String sql = "select * from province";
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
		// The loop stops while the cursor is on the last row, so it collects every row but the
		// last; the block after it reads the row the cursor was left on. For three provinces, the
		// loop adds two and the trailing block adds the third.
		while (!cursor.isLast()) {
			String code = cursor.getString(cursor
					.getColumnIndex("code"));
			// 投机的方法，通过第3个栏位来读取中文乱码
			byte[] temp = cursor.getBlob(2);
			String name = new String(temp, "gbk");
			DataItem item = new DataItem();
			item.setName(name);
			item.setPcode(code);
			array.add(item);
			cursor.moveToNext();
		}
	// Reads the final row; when the query returned no rows this read fails and the catch leaves
	// the list empty.
	String code = cursor.getString(cursor.getColumnIndex("code"));
	// 投机的方法，通过第3个栏位来读取中文乱码
	byte[] temp = cursor.getBlob(2);
	String name = new String(temp, "gbk");
	DataItem item = new DataItem();
	item.setName(name);
	item.setPcode(code);
	array.add(item);
			
		} catch (Exception ex) {

		}
		// Runs after the catch, so a failed read still closes the cursor, the manager and the
		// database.
		if (cursor != null) {
			cursor.close();
		}
		dbm.closeDatabase();
		db.close();
		return array;
	}
	
	
	/**
	 * Uses the same row-reading scheme as getProvinceArray, limited to cities whose pcode matches
	 * provinceCode, which is bound as a query argument. Each resulting DataItem's pcode holds the
	 * city's own code, not provinceCode.
	 */
	public List<DataItem> getCityArray(String provinceCode) {
		List<DataItem> array = new ArrayList<DataItem>();
		dbm = new DBManager(context);
		dbm.openDatabase();
		db = dbm.getDatabase();
		Cursor cursor = null;
		try {
			String sql = "select * from city where pcode=?";
			cursor = db.rawQuery(sql, new String[] { provinceCode });
			cursor.moveToFirst();
			

		while (!cursor.isLast()) {
			String code = cursor.getString(cursor
					.getColumnIndex("code"));
			// 投机的方法，通过第3个栏位来读取中文乱码
			byte[] temp = cursor.getBlob(2);
			String name = new String(temp, "gbk");
			DataItem item = new DataItem();
			item.setName(name);
			item.setPcode(code);
			array.add(item);
			cursor.moveToNext();
		}
	String code = cursor.getString(cursor.getColumnIndex("code"));
	// 投机的方法，通过第3个栏位来读取中文乱码
	byte[] temp = cursor.getBlob(2);
	String name = new String(temp, "gbk");
	DataItem item = new DataItem();
	item.setName(name);
	item.setPcode(code);
	array.add(item);
			
		} catch (Exception ex) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		dbm.closeDatabase();
		db.close();
		
		return array;
	}
	
	
	
	/**
	 * Looks up one province by code: the list holds one item when a row matches and is empty
	 * otherwise. Only the first matching row is read.
	 */
	public List<DataItem> getProvinceName(String areaNum){
		List<DataItem> array = new ArrayList<DataItem>();
		dbm = new DBManager(context);
		dbm.openDatabase();
		db = dbm.getDatabase();
		Cursor cursor = null;
		try {
			String sql = "select * from province where code=?";
			cursor = db.rawQuery(sql, new String[] { areaNum });
			cursor.moveToFirst();
			
		 int count =cursor.getCount();
		 if(count>0){
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				// 投机的方法，通过第3个栏位来读取中文乱码
				byte[] temp = cursor.getBlob(2);
				String name = new String(temp, "gbk");
				DataItem item = new DataItem();
				item.setName(name);
				item.setPcode(code);
				array.add(item);
				
		 }
	
			
		} catch (Exception ex) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		
		dbm.closeDatabase();
		db.close();
		return array;
	}
	
	
	/**
	 * Counterpart of getProvinceName for the city table, keyed by the city's own code.
	 */
	public List<DataItem> getCityName(String cityCode){
		List<DataItem> array = new ArrayList<DataItem>();
		dbm = new DBManager(context);
		dbm.openDatabase();
		db = dbm.getDatabase();
		Cursor cursor = null;
		try {
			String sql = "select * from city where code=?";
			cursor = db.rawQuery(sql, new String[] { cityCode });
			cursor.moveToFirst();
			
		 int count =cursor.getCount();
		 if(count>0){
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				// 投机的方法，通过第3个栏位来读取中文乱码
				byte[] temp = cursor.getBlob(2);
				String name = new String(temp, "gbk");
				DataItem item = new DataItem();
				item.setName(name);
				item.setPcode(code);
				array.add(item);
				
		 }
	
			
		} catch (Exception ex) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		
		dbm.closeDatabase();
		db.close();
		return array;
		
	}
	
	/**
	 * Overwrites the file on every call: FileOutputStream truncates it, then the resource is
	 * copied in 1024-byte chunks until read returns -1.
	 */
	public void importDatabase(){
		// Fixed directory under the app's package data path; mkdirs creates it when it is missing.
		String path  = "/data/data/com.tt100.chinesePoetry/databases";
		File file  = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		File dataDbFile = new File(file,"abc.db");

		
		try {
			if(!dataDbFile.exists()){
				dataDbFile.createNewFile();
			}
			
			InputStream is = context.getApplicationContext().getResources().openRawResource(R.raw.city);
			FileOutputStream fos = new FileOutputStream(dataDbFile);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			is.close();
			fos.close();
		} catch (FileNotFoundException e) {
			// Copy failures are only printed and not rethrown, so construction still completes.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	

}
