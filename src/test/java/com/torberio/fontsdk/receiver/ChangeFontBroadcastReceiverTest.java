package com.torberio.fontsdk.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeFontBroadcastReceiverTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final String pkg = context.getPackageName();

	/**
	 * A good MD5 takes the font on to the callback named in asset fontsdk.config, the store's
	 * ChangeFontCallback, which comes with the font module (until then its lookup fails and says
	 * so); a bad one is refused before.
	 */
	@Test
	public void fontChangeIsHandedOnWithItsMd5AndRefusedWithAnother() throws Exception {
		assertTrue(send(md5("key" + pkg + "free")).contains("com.melrelix.livesdk.modules.font.ChangeFontCallback"));
		assertFalse(send(md5("key" + pkg + "paid")).contains("ChangeFontCallback"));
	}

	/** Sends the broadcast as the font app does, and returns what the receiver reported. */
	private String send(String md5) throws Exception {
		Cipher des = Cipher.getInstance("DES");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(pkg.getBytes(), 8), "DES"));
		String right = String.format("%016x", new BigInteger(1, des.doFinal("free".getBytes())));
		Intent intent = new Intent("com.torberio.fontsdk.change").setPackage(pkg)
				.putExtra("MD5", md5).putExtra("appkey", "key").putExtra("right", right)
				.putExtra("json", "{\"fontid\":\"1\",\"path\":\"/data/fonts/f.ttf\",\"right\":\"free\"}");
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			context.sendBroadcast(intent);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setErr(err);
		}
		return out.toString();
	}

	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}
