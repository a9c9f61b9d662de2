/*
 * Keeps per-user download and upload bookkeeping in SQLite through the helper from
 * DBOpenHelper.getinstance. Downloads go in a filedownlog table and uploads in a fileuploadlog
 * table, and each table name ends with the user uuid read from preferences at construction. Every
 * method opens the database from the helper and runs one statement with bound arguments. Reads
 * walk the whole cursor, so the last matching row wins and no match yields the method's default.
 * Download rows are addressed by downPath, savePath or chapterUuid, and upload rows by their key.
 */
package com.hq88.EnterpriseUniversity.downlond;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hq88.EnterpriseUniversity.bean.UpLoadBean;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 文件下载和上传时使用的数据库逻辑操作类,主要对SQLite数据库进行读取和恢复操作
 *
 */
public class FileService {
	/**
	 * Each method asks this helper for a readable or writable database on every call instead of
	 * holding one open.
	 */
	private DBOpenHelper openHelper=null;
	/**
	 * Table-name suffix fixed at construction, so a different stored user needs a new FileService
	 * to reach their tables.
	 */
	private String uuid;

	public FileService(Context context) {
		openHelper = DBOpenHelper.getinstance(context);
		uuid = PreferenceHelper.readString(context, "qiyedaxue", "uuid", "");
		// Hyphens are stripped so the concatenated name stays a plain SQL identifier, e.g. "ab-12"
		// gives table "filedownlogab12".
		uuid = uuid.replace("-", "");
	}

	/**
	 * 获取已经下载的文件长度
	 */
	@SuppressLint("UseSparseArrays")
	public synchronized Map<Integer,Long> getData(String downPath){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select progressSize from filedownlog"+uuid+" where downPath=?",new String[]{downPath});
		Map<Integer, Long> data = new HashMap<Integer, Long>();
		while(cursor.moveToNext()){
			// Every row is stored under key 1, so the map ends with at most one entry holding the
			// last row's progressSize, and it is empty when downPath has no row.
			data.put(1, cursor.getLong(0));
		}
		cursor.close();
		return data;
	}

	/**
	 * 通过下载路径获取该章节文件存在本地的路径
	 */
	@SuppressLint("UseSparseArrays")
	public synchronized String getSavePath(String downPath){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select savePath from filedownlog"+uuid+" where downPath=?",new String[]{downPath});
		String savePath = null;
		while(cursor.moveToNext()){
			// Later rows overwrite earlier ones; null is returned when nothing matches.
			savePath = cursor.getString(0);
		}
		cursor.close();
		return savePath;
	}

	/**
	 * 通过章节id获取该章节文件存在本地的路径
	 */
	@SuppressLint("UseSparseArrays")
	public synchronized String getSavePathWhereChapterUuid(String chapterUuid){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select savePath from filedownlog"+uuid+" where chapterUuid=?",new String[]{chapterUuid});
		String savePath = null;
		while(cursor.moveToNext()){
			savePath = cursor.getString(0);
		}
		cursor.close();
		return savePath;
	}


	/**
	 * 通过文件本地保存路径获取该章节文件是否加密
	 */
	@SuppressLint("UseSparseArrays")
	public synchronized int getEncryptionState(String savePath){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select encryptionState from filedownlog"+uuid+" where savePath=?",new String[]{savePath});
		// A missing row returns 0, which callers cannot tell apart from a stored 0.
		int encryptionState = 0;
		while(cursor.moveToNext()){
			encryptionState = cursor.getInt(0);
		}
		cursor.close();
		return encryptionState;
	}

	/**
	 * 通过文件下载路径获取该章节文件是否加密
	 */
	@SuppressLint("UseSparseArrays")
	public synchronized int getEncryptionStateWhereDownPath(String downPath){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select encryptionState from filedownlog"+uuid+" where downPath=?",new String[]{downPath});
		int encryptionState = 0;
		while(cursor.moveToNext()){
			encryptionState = cursor.getInt(0);
		}
		cursor.close();
		return encryptionState;
	}

	/**
	 * 通过文件章节id获取该章节是否正在下载状态
	 */
	@SuppressLint("UseSparseArrays")
	public synchronized int getIsDownLoadingState(String chapterUuid){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select isDownloading from filedownlog"+uuid+" where chapterUuid=?",new String[]{chapterUuid});
		int isDownloading = 0;
		while(cursor.moveToNext()){
			isDownloading = cursor.getInt(0);
		}
		cursor.close();
		return isDownloading;
	}

	/**
	 * 保存已经下载的文件长度
	 */
	public synchronized void save(String downPath, Map<Integer,Long> map){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			for(Map.Entry<Integer, Long> entry : map.entrySet()){
				// Inserts one row per map entry, all with the same downPath; only the values are
				// written and the keys are not used.
				db.execSQL("insert into filedownlog"+uuid+"(downPath,progressSize) values(?,?)",
						new Object[]{downPath, entry.getValue()});
			}
			// If any insert throws, this is skipped and endTransaction in the finally block rolls
			// back every insert of this call.
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * 实时更新已经下载的文件长度
	 */
	public synchronized void update(String downPath, int threadid, long progressSize){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The same progressSize value is written to both progressSize and thread_01.
		db.execSQL("update filedownlog"+uuid+" set progressSize=?, thread_01=?where downPath=?",
				new Object[]{progressSize, progressSize, downPath});
	}

	/**
	 * 实时更新文件上传进度
	 */
	public synchronized void update(String filePath,double progress){
		// Overload chosen by argument type: a double lands here and writes progress, while an int
		// picks the overload that writes uploadState; FileUploader passes the SDK's double percent
		// here.
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("update fileuploadlog"+uuid+" set progress=?where key=?",
		        new Object[]{progress,filePath});
	}

	/**
	 * 查询文件上传进度
	 */
	public synchronized double getdate(String filePath){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor date = db.rawQuery("select progress from fileuploadlog"+uuid+" where key=?",
				new String[]{filePath});
		// Stays 0.0 when no upload row has this key.
		double date1=0.0;
		while (date.moveToNext()){
			date1=date.getDouble(0);
		}
		date.close();
		return date1;
	}

	/**
	 * 更新上传状态
	 */
	public synchronized void update(String filePath,int pro){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The int overload of update, writing uploadState rather than progress.
		db.execSQL("update fileuploadlog"+uuid+" set uploadState=?where key=?",
				new Object[]{pro,filePath});
	}

	/**
	 * 更新上传任务的文件路径
	 */
	public synchronized void updateFolderState(String key,String pro1){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("update fileuploadlog"+uuid+" set filePath=?where key=?",
				new Object[]{pro1,key});
	}

	/**
	 * 查询上传任务的文件路径
	 */
	public synchronized String getFolderState(String key){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor date = db.rawQuery("select filePath from fileuploadlog"+uuid+" where key=?",
				new String[]{key});
		String state=null;
		while (date.moveToNext()){
			state=date.getString(0);
		}
		date.close();
		return state;
	}

	/**
	 * 更新下载是否正在下载状态,和暂停下载
	 */
	public synchronized void updatePlayorStop(String downPath, int isDownloading){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("update filedownlog"+uuid+" set isDownloading=?where downPath=?",
				new Object[]{isDownloading, downPath});
	}

	/**
	 * 更新下载是否加密状态,根据下载路径
	 */
	public synchronized void updateEncryptionState_downloadPath(String downPath, int encryptionState){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("update filedownlog"+uuid+" set encryptionState=?where downPath=?",
				new Object[]{encryptionState, downPath});
	}

	/**
	 * 更新下载是否加密状态,根据本地保存路径
	 */
	public synchronized void updateEncryptionState_savePath(String savePath, int encryptionState){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("update filedownlog"+uuid+" set encryptionState=?where savePath=?",
				new Object[]{encryptionState, savePath});
	}

	/**
	 * 更新下载文件大小,根据下载路径
	 */
	public synchronized void updateTotalSize(String downPath, long totalSize){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("update filedownlog"+uuid+" set totalSize=?where downPath=?",
				new Object[]{totalSize, downPath});
	}

	/**
	 * 更新文件下载状态,根据下载路径
	 */
	public synchronized void updateDownloadState(String downPath, int downlondState){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("update filedownlog"+uuid+" set downlondState=?where downPath=?",
				new Object[]{downlondState, downPath});
	}

	/**
	 * 更新文件本地保存路径,根据下载路径
	 */
	public synchronized void updateFileSavePath(String downPath, String savePath){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("update filedownlog"+uuid+" set savePath=?where downPath=?",
				new Object[]{savePath, downPath});
	}

	/**
	 * 删除对应的下载记录,根据下载路径
	 */
	public synchronized void delete(String downPath){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The column is written in lowercase; SQLite matches column names case-insensitively, so
		// this still filters on downPath.
		db.execSQL("delete from filedownlog"+uuid+" where downpath=?", new Object[]{downPath});
	}

	/**
	 * 删除对应的下载记录,根据章节id
	 */
	public synchronized void deleteWhereChapterUuid(String chapterUuid){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from filedownlog"+uuid+" where chapterUuid=?", new Object[]{chapterUuid});
	}

	/**
	 * 上传状态为0时视为已取消
	 */
	public synchronized boolean getIsCanceled(String key){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor date = db.rawQuery("select uploadState from fileuploadlog"+uuid+" where key=?",
				new String[]{key});
		int uploadState=0;
		while (date.moveToNext()){
			uploadState=date.getInt(0);
		}
		date.close();
		// A missing row also leaves 0 and reads as canceled, and because setStopTask writes 0, a
		// paused task reads as canceled here too.
		if (uploadState==0)
			return true;
		return false;
	}

	/**
	 * 获取文件上传状态
	 */
	public synchronized int getUploadStast(String filePath){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor date1 = db.rawQuery("select uploadState from fileuploadlog"+uuid+" where key=?",
				new String[]{filePath});
		int date=0;
		while (date1.moveToNext()){
			date=date1.getInt(0);
		}
		date1.close();
		return date;
	}

	/**
	 * 暂停该上传任务
	 */
	public synchronized void setStopTask(String path){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Writes state 0 and stores the status text in upSpeed instead of a speed value.
		db.execSQL("update  fileuploadlog"+uuid+" set uploadState=?,upSpeed=?where key=?",
				new Object[]{0,"已暂停",path});
	}

	/**
	 * 更新上传token值，并同时更改当前的文件状态
	 */
	public synchronized void  updateUploadToken(String uploadToken,int uploadState,String path){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("update  fileuploadlog"+uuid+" set uploadToken=?,uploadState=?where key=?",
				new Object[]{uploadToken,uploadState,path});
	}

	/**
	 * 判断数据库中是否已有记录
	 */
	public synchronized boolean getIsHaveTask(String path){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor date = db.rawQuery("select uploadState from fileuploadlog"+uuid+" where key=?",
				new String[]{path});
		// 3 serves as the no-row marker, so a row whose uploadState really is 3 is also reported
		// as no task.
		int uploadState=3;
		while (date.moveToNext()){
			uploadState=date.getInt(0);
		}
		date.close();
		if (uploadState==3){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * 保存文件信息，分享时使用
	 */
	public synchronized void saveAddshareFile(UpLoadBean bean){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Only updates the row keyed by bean.getKey(); if that row does not exist yet, the
		// statement changes nothing.
		db.execSQL("update fileuploadlog"+uuid+" set upSpeed=?,progressSize=?,uploadState=?,progress=?," +
						"courseUuid=?,uploadTime=?where key=?",
				new Object[]{bean.getUpSpeed(),bean.getProgressSize(),bean.getUploadState(),
						bean.getProgress(),bean.getCourseUuid(),bean.getUploadTime(),bean.getKey()});
	}

	/**
	 * 删除上传任务,根据课程id
	 */
	public void deleteUpTaskByCourseUuid(String courseUuid){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from fileuploadlog"+uuid+" where courseUuid=?", new Object[]{courseUuid});
	}

	/**
	 * 删除上传任务
	 */
	public void deleteUploadTask(String path){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from fileuploadlog"+uuid+" where key=?",new Object[]{path});
	}

}
