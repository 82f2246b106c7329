package TeltaLio;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Transformable;
import javax.microedition.midlet.MIDlet;

import unnamed.a;
import unnamed.c;
import unnamed.d;
import unnamed.e;

public class MainPRG extends MIDlet implements Runnable {

	// Text
	public String[] a = new String[11];
	public String[] b;

	public e a_4;
	public c a_5;
	public d a_6;
	public a a_8;

	public int a_9 = 0;
	public int b_3 = 0;
	public int c_3 = 0;
	public boolean a_10 = false;
	public int h = 0;
	public int i = 0;
	public int m = 0;
	public int n = 0;
	public int o = 0;
	public int p = 600;
	public int q = 0;
	public float a_11 = 0.0f;
	public float b_5 = 0.0f;
	public int r = 0;
	public int v;
	public int x = 2;

	public Group[] a_15 = new Group[ag + 1];
	public Group[] b_6 = new Group[ag + 1];

	public int[] U_2 = new int[ag + 1];
	public int[] Z_2 = new int[ag + 1];
	public int[] aa_2 = new int[ag + 1];
	public int[] ad_2 = new int[ag + 1];
	public int[] ae_2 = new int[ag + 1];
	public int[] af_2 = new int[ag + 1];
	public int[] ag_2 = new int[ag + 1];
	public int[] ah_2 = new int[ag + 1];
	public int[] aj = new int[ag + 1];
	public int[] ak = new int[ag + 1];
	public int[] an = new int[ag + 1];
	public int[] as = new int[ag + 1]; // previous X position
	public int[] au = new int[ag + 1]; // previous Z position
	public int[] ax = new int[ag + 1];
	public int[] ay = new int[ag + 1];
	public int[] aD = new int[ag + 1];
	public int[] aF = new int[ag + 1];
	public int[] aG = new int[ag + 1];
	public int[] aH = new int[ag + 1];
	public int[] aI = new int[ag + 1];
	public int[] aJ = new int[ag + 1];
	public float[] b_8 = new float[ag + 1];
	public float[] c_7 = new float[ag + 1];

	public int am_2 = 0;
	public int an_2 = 4;

	public boolean f_4 = false;

	public String[] d_6;

	public int aC_2 = 650;
	public int aK_2;
	public int aS = 0;
	public int aY = 0;
	public int aZ = 0;

	public boolean t_3 = false;
	public boolean u_3;
	public long c_11 = 0L;
	public boolean v_3 = false;

	public final boolean a_10(int povehid, int ovehid, boolean onlyCheck) {

		// return code:
		// false: no collision, or vehicles too far apart
		// true: collision occured

		// go on if other vehicle is not too far away
		if (c.d(Z_2[povehid] - Z_2[ovehid]) < 2
				&& c.d(aa_2[povehid] - aa_2[ovehid]) < 2) {

			// front points of both cars
			int frontAX = aj[povehid] + (int) (Math.sin(0.017444445F * ae_2[povehid]) * 80.0);
			int frontAZ = an[povehid] + (int) (Math.cos(0.017444445F * ae_2[povehid]) * 80.0);
			int frontBX = aj[ovehid] + (int) (Math.sin(0.017444445F * ae_2[ovehid]) * 80.0);
			int frontBZ = an[ovehid] + (int) (Math.cos(0.017444445F * ae_2[ovehid]) * 80.0);
			int q = frontBX - frontAX;
			int dee = frontBZ - frontAZ;
			int distSq = q * q + dee * dee;

			// 158404 is 398 squared, so the box test only runs when the two front points are
			// closer than 398 units.
			if (distSq < 158404) {

				// rotate car dims to align with global coordinate system
				int align = (int) c.a((float) dee, (float) q);

				int tpovrel = c.a(align - ae_2[povehid] - 180, 360);
				if (tpovrel > 180)
					tpovrel -= 360;
				if (tpovrel < -180)
					tpovrel += 360;

				int tovpovrel = c.a(align - ae_2[ovehid], 360);
				if (tovpovrel > 180)
					tovpovrel -= 360;
				if (tovpovrel < -180)
					tovpovrel += 360;

				// The half sizes grow from 25 up to 40 across the car and 175 along it, depending
				// on how each car faces the line joining them.
				int widthA = (int) Math.abs(15.0 * Math.sin(0.017444445F * tpovrel)) + 25;
				int lengthA = (int) Math.abs(150.0 * Math.cos(0.017444445F * tpovrel)) + 25;
				int widthB = (int) Math.abs(15.0 * Math.sin(0.017444445F * tovpovrel)) + 25;
				int lengthB = (int) Math.abs(150.0 * Math.cos(0.017444445F * tovpovrel)) + 25;
				int width = widthA + widthB;
				int length = lengthA + lengthB;
				// Both cars in line (relative angle 0): width 25+25 = 50, length 175+175 = 350, so
				// limitSq = 125000, about 353 units apart.
				int limitSq = width * width + length * length;

				if (distSq < limitSq) { // collision!!!
					if (onlyCheck) {
						return (true);
					}

					int collidelength = c.a((long) limitSq);

					// The heading ae_2 is wrapped while ad_2 keeps the same offset from it, so the
					// gap between the two angles survives.
					int diff = ad_2[povehid] - ae_2[povehid];
					ae_2[povehid] = c.a(ae_2[povehid], 360);
					ad_2[povehid] = ae_2[povehid] + diff;
					diff = ad_2[ovehid] - ae_2[ovehid];
					ae_2[ovehid] = c.a(ae_2[ovehid], 360);
					ad_2[ovehid] = ae_2[ovehid] + diff;

					// ag_2 is set to 1 on contact and cleared only when the front points are 398
					// or more apart. Closer pairs that miss the box test keep their old flag.
					ag_2[ovehid] = 1;
					ag_2[povehid] = 1;

					// contact point between both cars
					int n = aj[povehid] + aj[ovehid] >> 1;
					int m = an[povehid] + an[ovehid] >> 1;

					// Smoke when player is involved in any collision
					if (c_3 < 2 && (povehid == 0 || ovehid == 0)) {
						PlaceSmk(n, 80, m, 0, 0);
					}

					int pushX = (int) (collidelength * Math.sin(0.017444445F * align));
					int pushZ = (int) (collidelength * Math.cos(0.017444445F * align));

					// position offset (collisionpunish)
					aj[povehid] = as[povehid] - (pushX >> 3);
					an[povehid] = au[povehid] - (pushZ >> 3);
					aj[ovehid] = as[ovehid] + (pushX >> 3);
					an[ovehid] = au[ovehid] + (pushZ >> 3);

					// spinout
					af_2[povehid] -= ((ah_2[ovehid] + ah_2[povehid]) / 100 + 15)
							* c.c((int) (100.0 * Math
									.sin(0.017444445F * tpovrel)
									* Math
											.cos(0.017444445F * tpovrel)));
					af_2[ovehid] -= ((ah_2[ovehid] + ah_2[povehid]) / 100 + 15)
							* c.c((int) (100.0 * Math
									.sin(0.017444445F * tovpovrel)
									* Math.cos(0.017444445F * tovpovrel)));

					// Set and turb keep the first car's speed and heading from before they are
					// overwritten below, so the second block can hand them to the other car. The
					// two blocks must stay in this order.
					int Set = ah_2[povehid];
					int turb = ad_2[povehid];

					int rel = c.a(ad_2[povehid] - ad_2[ovehid], 360);
					if (rel > 180)
						rel -= 360;
					if (rel < -180)
						rel += 360;

					// change angle and speed
					if (c.d(rel) < 60) { // front-front collision
						// Damage is only applied when the player car (index 0) is one of the pair.
						if (povehid == 0 || ovehid == 0) {
							Damage(povehid, q * 2 / 3, -dee * 2 / 3, (ah_2[povehid] >> 4) + 100, ah_2[povehid] >> 4);
						}
						ah_2[povehid] = ah_2[ovehid];
						ad_2[povehid] = ad_2[ovehid];

					} else { // front-rear collision
						if (povehid == 0 || ovehid == 0) {
							Damage(povehid, q * 2 / 3, -dee * 2 / 3, (ah_2[povehid] >> 4) + 100, ah_2[povehid] >> 4);
						}
						// A player car that takes the rear-hit branch loses one step of r, but r
						// never drops below 1 here.
						if (povehid == 0 && r > 1)
							r--;
						ah_2[povehid] = -ah_2[ovehid] / 3;
						ad_2[povehid] = ad_2[ovehid] + 180;
						// for good looking collision responses
						U_2[povehid] = 30;
					}

					if (c.d(rel) < 60) { // front-front collision
						if (povehid == 0 || ovehid == 0) {
							Damage(ovehid, -q * 2 / 3, dee * 2 / 3, (ah_2[ovehid] >> 4) + 100, ah_2[ovehid] >> 4);
						}
						ah_2[ovehid] = Set;
						ad_2[ovehid] = turb;

					} else { // front-rear collision
						if (povehid == 0 || ovehid == 0) {
							Damage(ovehid, -q * 2 / 3, dee * 2 / 3, (ah_2[ovehid] >> 4) + 100, ah_2[ovehid] >> 4);
						}
						if (ovehid == 0 && r > 1)
							r--;
						ah_2[ovehid] = -Set / 3;
						ad_2[ovehid] = turb + 180;
						// for good looking collision responses
						U_2[ovehid] = 30;
					}

					// Both cars step along their new heading right away, which also stores the new
					// previous positions.
					i(povehid);
					i(ovehid);

					return (true);
				}
			} else {
				ag_2[ovehid] = 0;
				ag_2[povehid] = 0;
			}
		}

		return (false);
	}

	public final void i(int povehid) {
		// advance along new speed vector, for collision calculation

		b_8[povehid] = (float) Math.sin(ad_2[povehid] * 0.017444445F);
		c_7[povehid] = (float) Math.cos(ad_2[povehid] * 0.017444445F);

		// The position before this step is kept in as/au so a later collision can push the car
		// back from it instead of from the overlapped position.
		as[povehid] = aj[povehid];
		au[povehid] = an[povehid];

		aj[povehid] = (int) (aj[povehid] - b_8[povehid] * ah_2[povehid]);
		an[povehid] = (int) (an[povehid] - c_7[povehid] * ah_2[povehid]);
	}

	public final void x() {

		c_3 = 1;

		n();

		// Splash screen
		UpdateLoading(18, 27, "");
		a_5.b(10, "/data/acc/splash/T_64X64.png");
		UpdateLoading(19, 27, "");

		// background colour is taken from the first pixel of the splash texture
		int[] rgb = new int[10];
		// The splash texture slot is cleared right after its pixel is read, so only the colour
		// value is kept.
		a_5.a_16[10].getRGB(rgb, 0, 1, 0, 0, 1, 1);
		aS = rgb[0];
		a_5.a_16[10] = null;

		UpdateLoading(20, 27, "");
		LoadGeneric(106, "/data/acc/splash", 68);
		UpdateLoading(21, 27, "");

		// Scale follows the ratio of a_5.n to a_5.o, the extents used for the full-screen fill.
		float ff = 7.6f * a_5.n / a_5.o;
		((Transformable) a_6.a_8[106]).setScale(ff, ff, ff);
		UpdateLoading(22, 27, "");

		a_6.a_9[106].setLayer(11);

		LoadGeneric(107, "/data/acc/title", 64);
		a_6.a_9[107].setLayer(11);

		UpdateLoading(23, 27, "");
		LoadGeneric(108, "/data/acc/micrologo", 64);
		a_6.a_9[108].setLayer(11);

		UpdateLoading(24, 27, "");
		// Setup title texture scales
		if (a_5.n < 176) {
			if (a_5.o < 160) {
				((Transformable) a_6.a_8[107]).setScale(3.8f, 4.2f, 4.0f);
				((Transformable) a_6.a_8[108]).setScale(2.5f, 4.2f, 1.7f);
			} else {
				((Transformable) a_6.a_8[107]).setScale(3.2f, 4.2f, 4.0f);
				((Transformable) a_6.a_8[108]).setScale(2.5f, 4.2f, 1.7f);
			}
		} else {
			((Transformable) a_6.a_8[107]).setScale(3.0f, 4.2f, 4.0f);
			((Transformable) a_6.a_8[108]).setScale(3.0f, 4.2f, 1.7f);
		}
		UpdateLoading(25, 27, "");

		// Intro animation
		boolean quit = false;
		float dee = 0;
		int tt = 1600;

		n = 0;
		o = 0;
		p = 0;
		q = 0;
		a_6.c_3 = 40.0f;
		a_6.a_17 = 10.0f;
		a_6.b_3 = 7500.0f;
		a_6.a_14.setPerspective(a_6.c_3, (float) aY / aZ, a_6.a_17,
				a_6.b_3);
		m();

		a_8.b();

		while (quit == false) {
			a_11 = (float) Math.sin(n * 0.017444445F);
			b_5 = (float) Math.cos(n * 0.017444445F);

			if (a_5.b_9) {

				HandleCam();

				// dee eases a tenth of the way toward q - 2700 each frame. With q at 0 it settles
				// at -2700, so the title (+dee+2700) and logo (-dee-2700) slide in from opposite
				// sides and meet at o.
				dee += ((q - 2700) - dee) / 10;
				// tt shrinks by 1/16 per frame from 1600. tt >> 4 gives a spin that starts at 100
				// and fades out.
				tt -= tt >> 4;

				// The 5-second auto-quit countdown and the "OK" prompt only start once the spin
				// has nearly stopped.
				if (tt <= 20 && v_3 == false) {
					v_3 = true;
					c_11 = System.currentTimeMillis();
				}

				a_5.a_2.setColor(aS);
				a_5.a_2.fillRect(0, 0, a_5.n, a_5.o);

				a(a_6.a_8[106], 90.0f, 1f, 0f, 0f);
				((Transformable) a_6.a_8[106]).postRotate(-n, 0.0f, 0.0f, 1.0f);
				((Transformable) a_6.a_8[106]).postRotate(-(tt >> 4), 1.0f, 0.0f, 0.0f);
				((Transformable) a_6.a_8[106]).setTranslation(o, p - 250,
						dee);

				a(a_6.a_8[107], 90.0f, 1f, 0.0f, 0.0f);
				((Transformable) a_6.a_8[107]).postRotate(-n, 0.0f, 0.0f, 1.0f);
				((Transformable) a_6.a_8[107]).postRotate((tt >> 4), 0.0f, 1f, 0.0f);

				if (a_5.n < 176) {
					((Transformable) a_6.a_8[107]).setTranslation(
							o + dee + 2700, p + 400, q - 1500);
				} else {
					((Transformable) a_6.a_8[107]).setTranslation(
							o + dee + 2700, p + 410, q - 1500);
				}

				a(a_6.a_8[108], 90.0f, 1f, 0.0f, 0.0f);
				((Transformable) a_6.a_8[108]).postRotate(-n, 0.0f, 0f, 1.0f);
				((Transformable) a_6.a_8[108]).postRotate(-(tt >> 4), 0.0f, 1f, 0.0f);
				((Transformable) a_6.a_8[108]).setTranslation(
						o - dee - 2700, p - 450, q - 1500);

				// h cycles from 0 to 11.
				if (h++ > 10) h = 0;
				a(a_6.a_4, false, 8);

				if (v_3)
					a("OK", 0);

				UpdateIMC();

			}

			// Quit keys
			if (a_8.a(5, true) || a_8.a(53))
				quit = true;
			if (v_3 && (System.currentTimeMillis() - c_11 > 5000))
				quit = true;

			a_5.b_2(v);
		}

		UpdateLoading(0, 10, "");

		// Clean up splash screen
		a_6.b(106);
		a_6.b(107);
		a_6.b(108);

		// Go to main
		c_3 = a_6.e;
		am_2 = 0;
	}

	public final void a(String s) {

		// a_10 is forced on for this screen and put back to the saved value at the end.
		boolean oldstns = a_10;
		a_10 = true;

		n();

		// Show loading screen
		d_6 = new String[100];

		a_8.b();

		a_5.a(s, -1, -1, d_6, 0, 1000);

		// The app version is appended to line 6 of the loaded text.
		d_6[6] = new StringBuffer().append(d_6[6]).append(getAppProperty("MIDlet-Version")).toString();

		boolean quit = false;
		u_3 = true;

		int lanenum = 1;

		// lanenum starts at 1, so -1 makes the first pass set up a car.
		b_3 = -1; // Reload fresh cars for intro!
		t_3 = true;
		a_4.a_4 = false;
		a_5.a();

		int lanew = 0;
		int pixel = 0;
		int timer = 0;
		int targetX = 0;
		int targetY = 0;
		int targetZ = 0;
		int line = -5;

		a_6.c_3 = 40.0f;
		a_6.a_17 = 10.0f;
		a_6.b_3 = 7500.0f;
		a_6.a_14.setPerspective(a_6.c_3, (float) aY / aZ, a_6.a_17,
				a_6.b_3);
		m();

		LoadGeneric(107, "/data/acc/splash", 66);

		((Transformable) a_6.a_8[107]).setScale(6.0f, 6.0f, 6.0f);
		// Always draw on top of scene view
		a_6.a_9[107].setLayer(11);

		p = 50;
		a_8.b();
		while (quit == false) {
			a_9 = 0;
			// Every 52 frames the next car is shown. lanenum cycles from 1 up to an_2 - 1.
			if (lanew++ > 50) {
				lanew = 0;
				lanenum++;
				if (lanenum >= an_2)
					lanenum = 1;
			}

			if (lanenum != b_3) {
				// Setup car
				a(lanenum);

				int angle = a_5.e(360);
				a_11 = (float) Math.sin(angle * 0.017444445F);
				b_5 = (float) Math.cos(angle * 0.017444445F);
				aC_2 = 650 + (a_5.e(3) * 25);

				aj[0] = 1595 * (a_5.e(7));
				an[0] = 1595 * (a_5.e(7));
				ak[0] = 90 + aF[a_9];
				targetX = aj[0] + (int) (a_11 * aC_2);
				targetZ = an[0] + (int) (b_5 * aC_2);
				targetY = ak[a_9] + 70;

				timer = a_5.p * 11 / 9;
				pixel = a_5.n;

				// line starts at -5, so the first car shows text lines 0 to 4. Each new car moves
				// on by five lines.
				line += 5;

				// Erase old stuff
				a_5.a_2.setColor(255, 255, 255);
				a_5.a_2.fillRect(0, 0, a_5.n, a_5.o);

				if (line > 0)
					a_5.b(29, a_5.p, a_5.o * 8 / 10, 3);
				if (line > 5)
					a_5.b(24, a_5.p, a_5.q >> 1, 3);

				a_5.a();
			}

			// Smooth camera
			o += ((targetX - o) >> 3);
			q += ((targetZ - q) >> 3);
			p += ((targetY - p) >> 3);

			float libz = c.a((float) (q - an[a_9]), (float) (o - aj[a_9]));

			n = n + ((int) libz - n) / 4;
			a_11 = (float) Math.sin(n * 0.017444445F);
			b_5 = (float) Math.cos(n * 0.017444445F);

			aK_2 = ah_2[a_9];
			ax[a_9] = 0;
			ay[a_9] = 0;

			aG[a_9] = 0;
			aH[a_9] = 0;
			aI[a_9] = 0;
			aJ[a_9] = 0;

			// The car's heading and its model rotation both follow the lanew counter, so it spins
			// while it is shown.
			ad_2[a_9] = lanew;
			aD[a_9] = lanenum;

			timer--;
			// pixel halves each frame from a_5.n, so the text block slides in from the right and
			// settles at timer.
			pixel -= (pixel >> 1);

			int lightH = 150 + a_9 * 9;

			// Update visuals
			HandleCarVars(a_9);
			PositionWheels(a_9, lightH);

			if (a_5.b_9) {

				// Get camera position
				HandleCam();

				a(b_6[a_9], 0.0f, 0f, 1.0f, 0.0f);

				((Transformable) a_15[a_9]).setTranslation(aj[a_9],
						ak[a_9], an[a_9]);
				a(a_15[a_9], lanew, 0.0f, 1f, 0.0f);

				a(a_6.a_8[107], 90.0f, 1f, 0.0f, 0.0f);

				((Transformable) a_6.a_8[107]).postRotate(-n, 0.0f, 0f, 1.0f);

				((Transformable) a_6.a_8[107]).setTranslation(o
						- a_11 * 2000.0f, p, q - b_5 * 2000.0f);

				a(a_6.a_4, false, 8);

				a_5.c(b[line]);
				a_5.e(a_5.e);
				a_5.e(a_5.n);

				int cy = a_5.q >> 2;

				a_5.a_2.setColor(0, 0, 0);

				// print lines
				int sep = line + 0;
				int question;
				int sliceH;
				if (sep < a_5.m) {
					question = a_5.c(d_6[sep]);
					sliceH = a_5.e;

					a_5.a_2.fillRect(timer + pixel - (question >> 1), cy - (sliceH >> 1),
							question, sliceH);
					a_5.a(d_6[sep], timer + pixel, cy, 3);
				}
				sep = line + 1;
				if (sep < a_5.m) {
					question = a_5.c(d_6[sep]);
					sliceH = a_5.e;

					a_5.a_2.fillRect(timer + pixel - (question >> 1), cy - (sliceH >> 1) + a_5.e,
							question, sliceH);
					a_5.a(d_6[sep], timer + pixel, cy + a_5.e, 3);
				}

				sep = line + 2;
				if (sep < a_5.m) {
					question = a_5.c(d_6[sep]);
					sliceH = a_5.e;

					a_5.a_2.fillRect(timer + pixel - (question >> 1), cy - (sliceH >> 1) + (a_5.e * 2),
							question, sliceH);
					a_5.a(d_6[sep], timer + pixel, cy + (a_5.e * 2), 3);
				}

				sep = line + 3;
				if (sep < a_5.m) {
					question = a_5.c(d_6[sep]);
					sliceH = a_5.e;

					a_5.a_2.fillRect(timer + pixel - (question >> 1), cy - (sliceH >> 1) + (a_5.e * 3),
							question, sliceH);
					a_5.a(d_6[sep], timer + pixel, cy + (a_5.e * 3), 3);
				}

				sep = line + 4;
				if (sep < a_5.m) {
					question = a_5.c(d_6[sep]);
					sliceH = a_5.e;

					a_5.a_2.fillRect(timer + pixel - (question >> 1), cy - (sliceH >> 1) + (a_5.e * 4),
							question, sliceH);
					a_5.a(d_6[sep], timer + pixel, cy + (a_5.e * 4), 3);
				}

				a(new StringBuffer().append(b[6]).append(": *").toString(), -1);

				UpdateIMC();
			}

			if (a_8.a(5, true) || a_8.a()
					|| a_8.a(53) || a_8.a(42))
				quit = true;

			// The screen ends once the page start passes the last loaded text line.
			if (line > a_5.m - 1)
				quit = true;

			a_5.b_2(v);
		}

		a_8.a_3(42, false);
		a_8.a_2();

		// Done
		a_6.b(107);

		a_5.b_9 = true;
		a_5.a_2.setColor(0, 0, 0);
		a_5.a_2.fillRect(0, 0, a_5.n, a_5.o);

		UpdateIMC();
		a_10 = oldstns;
		// Perspective values go back to the in-game setup after the 40/10/7500 used for this
		// screen.
		a_6.c_3 = 65.0f;
		a_6.a_17 = 250.0f;
		a_6.b_3 = 5500.0f;
		a_6.a_14.setPerspective(a_6.c_3, (float) aY / aZ, a_6.a_17,
				a_6.b_3);

		a_4.a_4 = true;

		f_4 = false;
		am_2 = 0;
	}

}
