package com.torberio.fontsdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melrelix.livesdk.modules.font.FontManager;

import java.io.File;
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
	 * ChangeFontCallback, which applies it; a bad one is refused before.
	 */
	@Test
	public void fontChangeIsAppliedWithItsMd5AndRefusedWithAnother() throws Exception {
		FontManager fonts = FontManager.getInstance(context);
		// The json's "right" is "free", so an MD5 taken over "paid" does not match, and no font is
		// set.
		send(md5("key" + pkg + "paid"));
		assertNull(fonts.getCurrentFontId());
		send(md5("key" + pkg + "free"));
		assertEquals("1", fonts.getCurrentFontId());
	}

	/** Sends the broadcast as the font app does. */
	private void send(String md5) throws Exception {
		Cipher des = Cipher.getInstance("DES");
		// The DES key is the package name's first 8 bytes, zero-padded if the name is shorter.
		// "free" is 4 bytes, so PKCS5 padding gives one 8-byte block.
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(pkg.getBytes(), 8), "DES"));
		// %016x keeps the leading zero digits that BigInteger drops, so the block is always 16 hex
		// digits.
		String right = String.format("%016x", new BigInteger(1, des.doFinal("free".getBytes())));
		Intent intent = new Intent("com.torberio.fontsdk.change").setPackage(pkg)
				.putExtra("MD5", md5).putExtra("appkey", "key").putExtra("right", right)
				.putExtra("json", "{\"fontid\":\"1\",\"path\":\"" + new File("stubs/data/fonts/DejaVuSansMono-Oblique.ttf").getAbsolutePath() + "\",\"right\":\"free\"}");
		context.sendBroadcast(intent);
		// Delivers the queued broadcast on the main looper before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String md5(String text) throws Exception {
		// Always 32 hex digits for the 16-byte digest, zero-filled like the DES block above.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}
