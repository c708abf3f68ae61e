/*
 * Reads one crash log file as text, compresses its bytes and sends them to the server as a log of
 * type "launcher_crash_zip" through the Thrift launcher client. runImmediatily runs beforeCall,
 * process and afterCall in that order on the calling thread. A missing file is skipped with no
 * upload and no error. Failures are only logged, since onError does nothing.
 */
package com.melrelix.livesdk.modules.stat.network;

import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TLogUploadRequest;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.utils.CompressUtil;
import com.melrelix.livesdk.utils.StreamUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import org.apache.thrift.protocol.TProtocol;

public class UploadSingleCrashLogProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("StatModule");

	private String mFilename;

	public UploadSingleCrashLogProtocol(String filename) {
		mFilename = filename;
	}

	@Override
	protected int getProtocolId() {
		return 21;
	}

	public void runImmediatily() {
		beforeCall();
		process();
		afterCall();
	}

	@Override
	protected void process() {
		NqLog.info("UploadCrashLogProtocol process");
		try {
			File uploadFile = new File(mFilename);
			if (uploadFile.exists()) {
				TProtocol protocol = getThriftProtocol();
				TLauncherService.Iface client = LauncherServiceFactory.getClient(protocol);
				TLogUploadRequest logParams = new TLogUploadRequest();
				logParams.logType = "launcher_crash_zip";
				// The text is converted to bytes with the platform default charset, compressed by
				// CompressUtil, and wrapped into the request without copying.
				logParams.byteStream = ByteBuffer.wrap(CompressUtil.compress(getFileContent(uploadFile).getBytes()));
				client.uploadLog(getUserInfo(), logParams);
				NqLog.info("UploadCrashLogProtocol succ!");
			}
		} catch (Exception e) {
			NqLog.error(e);
			e.printStackTrace();
			onError();
		}
	}

	/**
	 * Rebuilds the file text with "\n" after each line, so a final line that lacks a newline gains
	 * one. On an IOException it returns whatever was read so far, possibly an empty string.
	 */
	private String getFileContent(File file) {
		InputStream inputStream = null;
		StringBuilder sb = new StringBuilder();
		try {
			inputStream = new FileInputStream(file.getPath());
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while((line = in.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			in.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeStream(inputStream);
		}
		return sb.toString();
	}

	@Override
	protected void onError() {

	}
}
