/*
 * The first test counts frames from start: the splash (ST_SP) lasts 19 frames, the logo (ST_CP)
 * runs from frame 20 past frame 58, and by frame 61 the main menu shows with its music named. The
 * second writes its own db.pak, routes Gdx.files.internal to it through a proxy, and checks that
 * Data.loadDB skips entries it has no table for yet still reads the buff table.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashThenLogoThenMainMenuWithItsMusic() {
		Phone phone = Phone.start();
		phone.frames(19);
		assertEquals(GCanvas.ST_SP, GCanvas.gameStatus);
		phone.frames(1);
		assertEquals(GCanvas.ST_CP, GCanvas.gameStatus);
		phone.frames(38);
		// 20 + 38 = 58 frames have run by now.
		assertEquals("the logo stays for 40 frames", GCanvas.ST_CP, GCanvas.gameStatus);
		phone.frames(3);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		// assertSame checks identity, not just equal text: SSound.sName is the interned literal
		// "bgm_open.ogg".
		assertSame("bgm_open.ogg", SSound.sName);
	}

	@Test
	public void theDbPackPassesOverTheEntriesItHasNoTableFor() throws Exception {
		Screens.menu();
		// a db pack with three entries of 3 bytes each that no table reads, then one buff
		String[] names = { "trialsRankInfo", "endLessEmyData", "rankInfo", "buff" };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Layout as this test writes it: a short 'A', the entry count, each name as a length byte
		// followed by its bytes, one int end offset per entry, then the entries' data in order.
		out.writeShort('A');
		out.writeShort(names.length);
		for (String name : names) {
			out.writeByte(name.length());
			out.writeBytes(name);
		}
		// Three 3-byte entries end at 3, 6 and 9. buff runs from 9 to 20, and its 11 bytes are the
		// count short (2), the name short (2), the type byte (1) and three value shorts (6).
		for (int end : new int[] { 3, 6, 9, 20 })
			out.writeInt(end);
		out.write(new byte[] { 1, 2, 3, 1, 2, 3, 1, 2, 3 });
		// one buff: empty name, type 1, value 5, time 6, interval 7
		out.writeShort(1);
		out.writeShort(0);
		out.writeByte(1);
		out.writeShort(5);
		out.writeShort(6);
		out.writeShort(7);
		Gdx.files.local("db.pak").writeBytes(bytes.toByteArray(), false);

		Files files = Gdx.files;
		short[][] buffData = Engine.buffData;
		// Only internal("data/db.pak") is answered with the local file; every other Files call
		// goes to the real object.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> method.getName().equals("internal") && args[0].equals("data/db.pak")
						? files.local("db.pak") : method.invoke(files, args));
		try {
			Data.loadDB();
			// The row is stored as value, time and interval, with the type last: 5, 6, 7, then 1.
			assertArrayEquals(new short[] { 5, 6, 7, 1 }, Engine.buffData[0]);
		} finally {
			// Restores both statics so that later tests see the real files and buff table.
			Gdx.files = files;
			Engine.buffData = buffData;
		}
	}
}
