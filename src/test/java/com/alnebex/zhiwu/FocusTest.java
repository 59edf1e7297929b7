/*
 * Places three peas in rank 5, focuses a decoration, waits until the towers destroy it, then waits
 * for a jewel card (id 8) and taps it. It then revives the destroyed decoration through
 * changeModel and checks that curDeck drops back. The first test ends by checking the particle
 * pool, where a finished, freed effect must not stop the live one from being queued, and that
 * Tools.removeAllImage disposes managed textures. The second test pins integer roots and helper
 * maths to exact values.
 */
package com.alnebex.zhiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusTest {
	@Test
	public void focusedDecorationIsDestroyedForMoneyAndADroppedJewelIsPickedUp() {
		Phone phone = Screens.rank(Screens.menu(), 5);
		TowerTest.placePea(phone, 380, 180);
		TowerTest.placePea(phone, 340, 220);
		TowerTest.placePea(phone, 220, 100);
		phone.tap(380, 220);
		phone.frames(5);
		// focusType becomes 2 once a decoration is tapped.
		assertEquals("a decoration is focused", 2, Rank.focusType);

		int decks = Rank.curDeck, money = Rank.money;
		// Polls at most 60 times ten frames for the decoration to fall.
		for (int i = 0; i < 60 && Rank.curDeck == decks; i++)
			phone.frames(10);
		assertEquals("the towers destroyed it", decks + 1, Rank.curDeck);
		assertTrue("for money", Rank.money > money);

		Card jewel = null;
		for (int i = 0; i < 200 && jewel == null; i++) {
			phone.frames(5);
			for (Card c : Rank.cards)
				if (c.id == 8 && !c.isRemove)
					jewel = c;
		}
		phone.frames(10);
		int jewels = Rank.getJewelNumber;
		phone.tap(jewel.s.x, jewel.s.y);
		phone.frames(60);
		assertEquals("a dropped jewel is picked up", jewels + 1, Rank.getJewelNumber);

		Deck dead = null;
		for (Deck d : Rank.deck)
			if (d.isDead())
				dead = d;
		decks = Rank.curDeck;
		// Passing its own image and type back is enough to make it visible again with a buff and
		// lower curDeck.
		dead.changeModel(dead.imgIndex, dead.type);
		assertTrue("a new model revives a destroyed decoration", dead.visible && dead.buff != null);
		assertEquals(decks - 1, Rank.curDeck);

		// the decorations' particles: one that has played out must not hide the next from the frame
		ParticleSystem particles = GCanvas.particleSystem;
		particles.clear();
		ParticleSystem.ParticleEffectEx done = particles.obtain();
		// The effect is freed before the two creates, so the pool may hand it out again. It is
		// then stepped to completion one second at a time, leaving one live effect to draw.
		particles.free(done);
		particles.create(100, 100, 2000);
		particles.create(200, 100, 2000);
		for (int i = 0; i < 100 && !done.isComplete(); i++)
			done.update(1f);
		int queued = Tools.max_obj;
		ParticleSystem.updateParticleSystem();
		// max_obj rises by exactly one for the single live effect.
		assertEquals("the live particle is still drawn", queued + 1, Tools.max_obj);

		int textures = Texture.getNumManagedTextures();
		Tools.removeAllImage();
		assertTrue("released textures are disposed", Texture.getNumManagedTextures() < textures);
	}

	/** The maths a card's flight (GMath.sqrt) and the drawing helpers rest on. */
	@Test
	public void rootsColoursAndRayDistances() {
		// GMath.sqrt gives the root times 1000 (2 gives 1414), Tools.sqrt the root times 100 (2
		// gives 141). The large inputs show the scale holds, since 2000 times 1000 is 2000000 and
		// 200 times 100 is 20000.
		assertEquals(1414, GMath.sqrt(2));
		assertEquals(2000000, GMath.sqrt(4000000));
		assertEquals(141, Tools.sqrt(2));
		assertEquals(20000, Tools.sqrt(40000));
		// The first value forms the high 16 bits and the second the low: 0xff12 and 0x8000 give
		// 0xff128000.
		assertEquals(0xff128000, Tools.getARGB((short) 0xff12, (short) 0x8000));
		// Both calls give 5 whether the last x is 20 or 5, so the result does not change with
		// where the point lies along the x axis.
		assertEquals(5f, Tools.pointToRay(0, 0, 10, 0, 20, 5), 0.001f);
		assertEquals(5f, Tools.pointToRay(0, 0, 10, 0, 5, 5), 0.001f);
	}
}
