/*
 * Tests combat, pickups, the status panel, text wrapping and the merge sort against the real game
 * classes. setUp reuses the canvas that GameJobsTest launches and gives it a new status panel and
 * random source. It also builds a fresh world and a vulnerable player, so no test inherits
 * another's panel or entities.
 */
package gamePackage;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.ObjectComparator;
import unnamed.Texts;

/**
 * The rules the jobs rest on, tried on the real classes. GameWorld needs the emulator for its
 * images and a canvas for the status panel and tick count, so the MIDlet is started (once).
 */
public class GameRulesTest {
	GameCanvas c;
	GameWorld world;
	Player2 player;

	@Before
	public void setUp() throws Exception {
		// launch must run before c is read, because c is the static canvas that launch fills in;
		// the canvas is shared, which is why its panel and random source are replaced for every
		// test.
		GameJobsTest.launch();
		c = GameJobsTest.c;
		c.statusPanel = new StatusPanel();
		c.rng = new RandomSource();
		world = new GameWorld(100, 50, 10, 20);
		player = new Player2(120, 160);
		player.vulnerable = true;
	}

	@Test
	public void contactAndShotsDamage() {
		// The enemy is placed on the player's own position, so the first update already counts as
		// contact.
		world.spawnEnemy(1, player.posX, player.posY);
		world.updateAll(player, c);
		assertEquals(20, c.statusPanel.hitPoints);
		assertEquals(80, player.energy);
		assertEquals("contact kills the enemy", 20, player.kills);
		// A second update with no new enemy leaves the hit points at 20, so the enemy removed by
		// contact does not hit again.
		world.updateAll(player, c);
		assertEquals(20, c.statusPanel.hitPoints);

		// The enemy and the kind 0 effect share one spot, so the shot reaches it on the next
		// update; going by the message, one shot leaves the enemy at 40 and kills stays at 20.
		world.spawnEnemy(1, 200, 100);
		world.spawnEffect(0, 200, 100, 0);
		world.updateAll(player, c);
		assertEquals("100 - (10 + 50) leaves 40", 20, player.kills);
		// A second shot at the same spot finishes the enemy, and kills rises from 20 to 40.
		world.spawnEffect(0, 200, 100, 0);
		world.updateAll(player, c);
		assertEquals(40, player.kills);
		assertEquals(20, c.statusPanel.hitPoints);
	}

	@Test
	public void pickupsAddToOneResourceEach() throws Exception {
		// lives, reload, shield, ammo, energy, hit points (from 20, full at 25)
		int[][] gains = { { 1, 0, 0, 0, 0, 0 }, { 0, 10, 0, 0, 0, 0 }, { 0, 0, 10, 0, 0, 0 },
				{ 0, 0, 0, 10, 0, 0 }, { 0, 20, 0, 0, 0, 0 }, { 0, 0, 20, 0, 0, 0 }, { 0, 0, 0, 20, 0, 0 },
				{ 0, 0, 0, 0, 0, 5 }, { 0, 0, 0, 0, 50, 0 } };
		// Each kind is applied to a new player with energy 40 and 20 hit points. The got array
		// subtracts those bases and the new player's 2 lives and 10 reload, shield and ammo,
		// leaving only the gains; for example, kind 4 yields {0, 20, 0, 0, 0, 0}.
		for (int kind = 0; kind < gains.length; kind++) {
			Player2 p = new Player2(0, 0);
			p.energy = 40;
			c.statusPanel.hitPoints = 20;
			new Pickup(kind, 0, 0).applyEffect(p, c);
			int[] got = { p.lives - 2, p.reload - 10, p.shield - 10, p.ammo - 10, p.energy - 40,
					c.statusPanel.hitPoints - 20 };
			assertArrayEquals("kind " + kind, gains[kind], got);
		}

		// A drop falls 4 down and 4 left per frame; on the player it is taken, at the panel it is lost.
		c.statusPanel.hitPoints = 25;
		javax.microedition.lcdui.Graphics g = Image.createImage(240, 320).getGraphics();
		// The drop starts 4 right of and 4 above the player, so one frame of falling 4 down and 4
		// left puts it exactly on the player.
		world.spawnDrop(1, player.posX + 4, player.posY - 4);
		// One frame of falling brings this drop to the top of the panel bar, where it is lost and
		// not applied.
		world.spawnDrop(2, 230, 320 - StatusPanel.barHeight - 4);
		world.renderAll(g);
		world.updateAll(player, c);
		// Reload goes from 10 to 20 through the kind 1 drop, while shield stays at 10 because the
		// kind 2 drop never reached the player.
		assertEquals(20, player.reload);
		assertEquals(10, player.shield);
		// drops is read by reflection, and both slots must be empty: one drop was taken, the other
		// lost.
		Object[] drops = (Object[]) GameJobsTest.get(world, "drops");
		assertNull(drops[0]);
		assertNull(drops[1]);
	}

	@Test
	public void statusPanelShowsHitPointsAndEnergy() {
		c.statusPanel.hitPoints = 5;
		player.energy = 50;
		Image img = Image.createImage(240, 320);
		c.statusPanel.draw(img.getGraphics(), player);
		int[] hp = Texts.statusPositions[0];
		int[] en = Texts.statusPositions[1];
		int[] px = new int[2];
		// getRGB reads a 1-wide, 2-tall block into px, and only the top pixel is checked; the mask
		// drops the alpha byte. Offsets 18 and 22 sit either side of the hit-points bar's filled
		// end, and 48 and 52 either side of the energy bar's.
		img.getRGB(px, 0, 1, hp[0] + 18, hp[1] + 4, 1, 2);
		assertEquals(0xe02020, px[0] & 0xffffff);
		img.getRGB(px, 0, 1, hp[0] + 22, hp[1] + 4, 1, 2);
		assertEquals(0x404040, px[0] & 0xffffff);
		img.getRGB(px, 0, 1, en[0] + 48, en[1] + 4, 1, 2);
		assertEquals(0xe0c020, px[0] & 0xffffff);
		img.getRGB(px, 0, 1, en[0] + 52, en[1] + 4, 1, 2);
		assertEquals(0x404040, px[0] & 0xffffff);
	}

	@Test
	public void textWrapsAtWidthAndMarks() throws Exception {
		// wrapText is not public, so it is found and called by reflection; invoke gets a null
		// target, which works only because the method is static.
		Method wrap = GameCanvas.class.getDeclaredMethod("wrapText", new Class[] { String.class,
				int.class, Font.class, char.class });
		wrap.setAccessible(true);
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// The width fits three x characters plus one pixel, so the seven x characters split 3, 3,
		// 1. The marks split the text into lines, and the expected result ends at yy without the
		// zz that follows the last mark.
		String[] lines = (String[]) wrap.invoke(null, new Object[] { "xxxxxxx|yy|zz",
				new Integer(3 * font.charWidth('x') + 1), font, new Character('|') });
		assertArrayEquals(new String[] { "xxx", "xxx", "x", "yy" }, lines);
	}

	@Test
	public void mergeSorterSortsStably() {
		// Keys are (i * 7) % 5, so 37 items share five key values; for example, i = 0 and i = 5
		// both have key 0 and must keep that order.
		Object[] items = new Object[37];
		for (int i = 0; i < items.length; i++) {
			items[i] = new int[] { (i * 7) % 5, i };
		}
		MergeSorter.sort(items, new ObjectComparator() {
			public int compare(Object a, Object b) {
				return ((int[]) a)[0] - ((int[]) b)[0];
			}
		});
		for (int i = 1; i < items.length; i++) {
			int[] a = (int[]) items[i - 1];
			int[] b = (int[]) items[i];
			// Each adjacent pair must rise by key, or keep rising indices when the keys are equal,
			// which is what a stable sort gives.
			assertTrue(a[0] < b[0] || (a[0] == b[0] && a[1] < b[1]));
		}
	}
}
