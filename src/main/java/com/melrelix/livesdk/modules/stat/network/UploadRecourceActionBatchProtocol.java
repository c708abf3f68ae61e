/*
 * Uploads locally stored resource-action statistics to the server in batches of at most 50 rows
 * through the Thrift launcher client. process sizes its loop from the table's row count, then
 * repeatedly calls getStatData, which reads the next rows after mLastId and flags them isUpload =
 * 1. It sends each batch and then deletes the flagged rows. A success or failure event is posted
 * on the event bus at the end.
 */
package com.melrelix.livesdk.modules.stat.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TResourceAction;
import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.stat.table.AdStatTable;

import java.util.ArrayList;

public class UploadRecourceActionBatchProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("StatModule");

	/**
	 * Batch size for both the query limit and the list capacity; it also divides the row count to
	 * bound the upload loop.
	 */
	private static final int MAX_SZIE = 50;
	private ArrayList<TResourceAction> dataList;
	/**
	 * Highest _id read so far on this instance; it starts at 0 so the first query reads from the
	 * start, and it only grows, so each pass reads the next rows.
	 */
	private long mLastId = 0;
	private Context mContext;

	public UploadRecourceActionBatchProtocol() {
		mContext = AppContext.getContext();

	}

	@Override
	protected int getProtocolId() {
		return 64;
	}

	@Override
	protected void process() {
		NqLog.info("UploadRecourceActionBatchProtocol process!");
		try {
			TLauncherService.Iface client = LauncherServiceFactory
					.getClient(getThriftProtocol());
			int dataCount = getStatDataCount();
			// Example: 120 rows gives index 120 / 50 + 1 = 3, so the loop allows up to 4 passes (n
			// = 0..3); it stops earlier as soon as a pass finds no rows.
			int index = dataCount / MAX_SZIE + 1;
			for (int n = 0; n <= index; n++) {
				if (!getStatData()) {
					break;
				}
				NqLog.info("batchUploadResourceAction!");
				// If this call throws, the rows already flagged isUpload = 1 stay in the table,
				// and the catch posts the fail event instead of the success event.
				client.batchUploadResourceAction(getUserInfo(), dataList);
				// 上传完成后把本地删除
				mContext.getContentResolver().delete(AdStatTable.TABLE_URI,
						"isUpload = 1", null);
			}
			// Reached when every pass succeeded or the rows ran out, including when the table was
			// empty from the start.
			NqLog.info("upload RecourceActionBatch succ!");
			EventBus.getInstance()
					.post(new UploadRecourceActionBatchSuccessEvent());
		} catch (Exception e) {
			e.printStackTrace();
			onError();
		}
	}

	@Override
	protected void onError() {
		EventBus.getInstance().post(new UploadRecourceActionBatchFailEvent());
	}

	private boolean getStatData() {
		// A fresh list on each pass, so an empty or failed read never carries the previous batch
		// forward.
		dataList = new ArrayList<TResourceAction>(MAX_SZIE);
		String sortAndLimit = ("limit 0," + MAX_SZIE);
		Cursor cursor = null;
		try {
			// Rows come in _id order after mLastId, at most MAX_SZIE at a time, so consecutive
			// batches do not overlap.
			cursor = mContext.getContentResolver().query(AdStatTable.TABLE_URI,
					null, "_id > " + mLastId, null,
					"_id ASC " + sortAndLimit);
			while (cursor != null && cursor.moveToNext()) {

				String desc = cursor.getString(cursor
						.getColumnIndex("desc"));
				String resourceId = cursor.getString(cursor
						.getColumnIndex("resourceId"));
				String scene = cursor.getString(cursor
						.getColumnIndex("scene"));
				int actionType = cursor.getInt(cursor
						.getColumnIndex("action"));
				TResourceAction tResourceAction = new TResourceAction();
				tResourceAction.actionType = actionType;
				tResourceAction.resourceId = resourceId;
				// The sent scene joins two columns; for example, desc "a" and scene "b" give
				// "a_b".
				tResourceAction.scene = desc + "_" + scene;
				dataList.add(tResourceAction);
				mLastId = cursor.getLong(cursor
						.getColumnIndex("_id"));
			}
			// Flags every row up to the last read _id, which is what process deletes after a
			// successful upload.
			if (dataList.size() > 0) {
				ContentValues storevalue = new ContentValues();
				storevalue.put("isUpload", 1);
				mContext.getContentResolver().update(AdStatTable.TABLE_URI,
						storevalue, "_id <= " + mLastId,
						null);
			}
		} catch (Exception e) {
			// A read error is only printed; any rows collected before it still count toward the
			// return value and are sent.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		NqLog.info("getStatData ad dataList.size=" + dataList.size());
		return dataList.size() > 0;
	}

	private int getStatDataCount() {
		int count = 0;
		// Counts every row, flagged or not; a null cursor yields 0.
		Cursor cursor = mContext.getContentResolver().query(
				AdStatTable.TABLE_URI, null, null, null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	public static class UploadRecourceActionBatchSuccessEvent extends TagHolder {
	}

	public static class UploadRecourceActionBatchFailEvent extends TagHolder {
	}
}
