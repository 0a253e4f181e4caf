package com.nortefen.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single-table store for browsed price records.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名称
	 */
	private static final String DB_NAME = "AgriPriceDB";

	/**
	 * 价格浏览记录
	 */
	public static final String TBL_NAME_PriceRecord = "tPriceRecord";
	
	private static final String CREATE_TBL_NAME_PriceRecord_SQL = " create table "
			+ TBL_NAME_PriceRecord
			+ "("
			+ "ProductCode nvarchar(200),"
			+ "ProductName nvarchar(200), "
			+ "Price nvarchar(100), "
			+ "PriceName nvarchar(200), "
			+ "Grade nvarchar(100), "
			+ "Remark nvarchar(200)" + " )";
	/**
	 * 数据库
	 */
	private SQLiteDatabase db;

	/**
	 * 数据库初始化
	 * 
	 * @param context
	 */
	public DBHelper(Context context) {
		// Schema version 2; onUpgrade is empty, so a database that already exists keeps the tables
		// it has.
		super(context, DB_NAME, null, 2);
	}

	@Override
	public void close() {
		if (null != db) {
			db.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The field is set only when the database file is first created; close() closes it too.
		this.db = db;
		db.execSQL(CREATE_TBL_NAME_PriceRecord_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public SQLiteDatabase OpenDB() {
		return this.getWritableDatabase();
	}

	/**
	 * 添加数据
	 * 
	 * @param values
	 * @param strTableName
	 */
	public void insert(ContentValues values, String strTableName) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Each insert opens and then closes the database.
		db.insert(strTableName, null, values);
		db.close();
	}

	/**
	 * 查询
	 * 
	 * @param strTableName
	 *            表名
	 * @param Columns
	 *            查询的字段
	 * @param OrderBy
	 *            排序方式
	 * @return
	 */
	public Cursor query(String strTableName, String[] Columns, String OrderBy) {
		SQLiteDatabase db = this.getWritableDatabase();

		// The caller owns the returned cursor; the database stays open so the cursor remains
		// readable.
		Cursor c = db
				.query(strTableName, Columns, null, null, null, null, OrderBy);
		return c;
	}

	/**
	 * 查询
	 * 
	 * @param strTableName
	 *            表名
	 * @param Columns
	 *            查询的字段
	 * @param Where
	 *            查询条件
	 * @param OrderBy
	 *            排序方式
	 * @return
	 */
	public Cursor query(String strTableName, String[] Columns, String Where,
			String OrderBy) {

		SQLiteDatabase db = this.getWritableDatabase();
		// Where is raw SQL with no bound arguments.
		Cursor c = db.query(strTableName, Columns, Where, null, null, null,
				OrderBy);
		return c;
	}


	/**
	 * 清空记录
	 */
	public void DeleteAll(String strTableName) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The table name is concatenated into the SQL.
		db.execSQL("Delete from " + strTableName);
		db.close();
	}

	/**
	 * 删除数据库
	 * 
	 * @param context
	 * @return 是否删除成功
	 */
	public boolean deldatabase(Context context){
		// Deletes the database file by name, whatever this helper's open state.
		return context.deleteDatabase(DB_NAME);
	}

}
