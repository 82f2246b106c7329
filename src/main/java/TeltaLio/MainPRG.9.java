package TeltaLio;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Node;
import javax.microedition.midlet.MIDlet;

import unnamed.KeyInput;
import unnamed.Sound;
import unnamed.Screen;
import unnamed.Scene;
import unnamed.Engine;

public class MainPRG extends MIDlet implements Runnable {
	public byte[] auxPal = new byte[768];
	public String[] a = new String[11];
	public String[] b;
	public Engine a_4;
	public Screen a_5;
	public Scene a_6;
	public Sound a_7;
	public KeyInput a_8;
	public int a_9 = 0;
	public int b_3 = 0;
	public int c_3 = 0;
	public int e = 0;
	public boolean a_10 = false;
	public boolean b_4 = false;
	public boolean c_4 = false;
	public int f = 0;
	public int g = 0;
	public int i = 0;
	public int j = 0;
	public int l = 0;
	public int m = 0;
	public int n = 0;
	public int o = 0;
	public int p = 600;
	public int q = 0;
	public int r = 0;
	public int s = 0;
	public int t;
	public int u;
	public boolean d_2 = true;
	public int v;
	public int w;
	public int y;
	public int z;
	public int A;
	public int B;
	public int C;
	public int D;
	public int E;
	public int H;
	public int I;
	public int J;
	public int K;
	public int L;
	public int M = 12; //Quantas unidades podem aparecer ao mesmo tempo?
	public int[] c_5 = new int[M + 1]; //posição específica no grid de cada objeto
	public int[] m_2 = new int[M + 1]; //Slots available list
	public int ah = 8;
	public int[] ah_2 = new int[ag + 1];
	public int[] aD = new int[ag + 1]; //IDs dos carros, 0 é o player
	public int ai_2 = 0;
	public int ak_2 = 28;
	public int al_2 = 8; //max tipos
	public int[] aK = new int[al_2 + 1]; //quantas unidades tem pra cada tipo
	public int[] aL = new int[al_2 + 1]; //posição base (offset) de cada tipo
	public byte[][] a_18 = new byte[ak_2][ak_2];
	public byte[][] b_9 = new byte[ak_2][ak_2];
	public byte[][] c_8 = new byte[ak_2][ak_2];
	public byte[][] d_5 = new byte[ak_2][ak_2];
	public byte[][] e_4 = new byte[10][15]; //slots usados dos recursos[kind,id]
	public boolean e_5 = false;
	public int an_2 = 4;
	public int aA_2 = 0;
	public int aB_2 = 1;
	public int aC_2 = 650;
	public int aH_2 = 0;
	public int aI_2 = 0;
	public boolean p_3 = false;
	public int aQ = 0;
	public String a_20 = "";
	public int aR = 0;
	public int aS = 0;
	public int aT = 0;
	public int aU = 0;
	public int aV = 0;
	public int aW = 0;
	public int aX = 0;
	public int aY = 0;
	public int aZ = 0;
	public boolean q_3 = false;
	public long b_11 = 0L;
	public boolean r_3 = false;
	public boolean s_3 = false;
	public int ba = 0;
	public int bb = 0;
	public String d_7 = "000000$";
	public String e_6 = "00";
	public float c_10 = 0.0F;
	public float d_8 = 0.0F;
	public float e_7 = 0.0F;
	public boolean t_3 = false;

	public final void n() {
		v = 100;
		v = 120;

		// Unit cap shrinks with difficulty: c_3 = 1 gives 12, 2 gives 8, 3 gives 4.
		M = 16 - c_3 * 4;

		aW = 0;
		aY = a_5.width;

		if (c_3 == 1) {
			a_6.fov = 70;
			aV = 350;
			aX = 0;
			aC_2 = 700;
			aH_2 = aV + 350;
		}
		if (c_3 == 2) {
			a_6.fov = 65;
			aV = 325;
			aX = 0;
			aC_2 = 675;
			aH_2 = aV + 300;
		}
		if (c_3 == 3) {
			a_6.fov = 60;
			aV = 300;
			aX = 0;
			aC_2 = 650;
			aH_2 = aV + 300;
		}
		a_6.fov = 70;
		aV = 350;
		aX = 0;
		aC_2 = 700;
		aH_2 = aV + 350;
		m = 0;

		// For example, c_3 = 2 gives l = 11.
		l = 7 + (c_3 << 1);

		// The viewport height excludes aX. The cast below keeps the aspect ratio from using
		// integer division. For example, a 208-pixel-high screen with aX = 0 and aV = 350 puts the
		// horizon aU at 104 + 10 - 0 = 114.
		aZ = a_5.height - aX;
		a_6.camera.setPerspective(a_6.fov, (float) aY / aZ, a_6.nearClip, a_6.farClip);

		//POSIÇÃO
		aU = aX + (aZ >> 1) + 10 - (350 - aV) / 25;
	}

	public final boolean a_6(int slot) {
		// Picks a random cell offset from ai_2. It is accepted only if it belongs to the slot and
		// its type is 1 or 2.
		int row = a_5.random(20) + ai_2;
		int col = a_5.random(20) + ai_2;

		//Verificar se a célula sorteada é do slot e é pista
		if (a(row, col) == slot && (c(row, col) == 1 || c(row, col) == 2)) {
			InitCar(0, row, col);
			return true;
		}
		return false;
	}

	public final void o() {
		//Carrega a fase e roda o loop de jogo

		c_3 = a_6.difficulty;

		n();

		if (d_2)
			p(); //Nova partida resetando valores

		//* Carrega os status da cidade de acordo com o round
		int map = Screen.wrap(w, 15); //0 a 14
		// Each round index picks the city file suffix f used by LoadMap, plus three flags and y.
		// Rounds past 14 repeat the table.
		if (map == 0) {
			f = 0;
			a_10 = false;
			b_4 = false;
			y = 0;
			c_4 = true;
		}
		if (map == 1) {
			f = 1;
			a_10 = false;
			b_4 = false;
			y = 1;
			c_4 = false;
		}
		if (map == 2) {
			f = 0;
			a_10 = true;
			b_4 = false;
			y = 2;
			c_4 = false;
		}
		if (map == 3) {
			f = 2;
			a_10 = false;
			b_4 = false;
			y = 3;
			c_4 = false;
		}
		if (map == 4) {
			f = 1;
			a_10 = false;
			b_4 = true;
			y = 4;
			c_4 = false;
		}
		if (map == 5) {
			f = 2;
			a_10 = true;
			b_4 = false;
			y = 0;
			c_4 = true;
		}
		if (map == 6) {
			f = 1;
			a_10 = true;
			b_4 = false;
			y = 1;
			c_4 = true;
		}
		if (map == 7) {
			f = 3;
			a_10 = false;
			b_4 = false;
			y = 2;
			c_4 = true;
		}
		if (map == 8) {
			f = 0;
			a_10 = false;
			b_4 = true;
			y = 3;
			c_4 = true;
		}
		if (map == 9) {
			f = 4;
			a_10 = false;
			b_4 = false;
			y = 4;
			c_4 = true;
		}
		if (map == 10) {
			f = 2;
			a_10 = false;
			b_4 = true;
			y = 0;
			c_4 = false;
		}
		if (map == 11) {
			f = 3;
			a_10 = true;
			b_4 = false;
			y = 1;
			c_4 = true;
		}
		if (map == 12) {
			f = 4;
			a_10 = false;
			b_4 = true;
			y = 2;
			c_4 = false;
		}
		if (map == 13) {
			f = 3;
			a_10 = false;
			b_4 = true;
			y = 3;
			c_4 = true;
		}
		if (map == 14) {
			f = 4;
			a_10 = true;
			b_4 = false;
			y = 4;
			c_4 = false;
		}

		// q() increments w only after map was taken from it, so the layout follows the previous
		// round number. The banner shows the new one.
		q();
		LoadMap("/data/city00", "/data/city0" + f, true);

		o = 1595;
		p = 1595;
		q = 1595;
		
		UpdateLoading(1, 8, "");
		
		// d_2 is true only until the first load finishes. Assets loaded here stay loaded across
		// rounds.
		if (d_2) {
			LoadArrow("/data/acc/arrow");
			LoadGeneric(106, "/data/acc/disk", 65);
		}
		
		UpdateLoading(2, 8, "");

		aI_2 = 0;
		// The spawn loop below retries until a_6 accepts a cell. The map must hold a slot-1 track
		// cell in the sampled range or it never returns.
		aB_2 = 1;
		
		// *Cria o player
		// Localidade inicial do carro
		while(!a_6(1)){}
		aD[0] = b_3;

		f(1);

		UpdateLoading(3, 8, "");
		//Carrega o 3D do player baseado no ID
		if (d_2 && (aD[0] < 4)) {
			LoadHuman(0, "/data/acc/human/human_0" + b_3);
			a(0, true);
		}
		
		UpdateLoading(4, 8, "");
		
		// Cria o 1° inimigo
		aD[1] = a_5.random(ah - 3) + 4;
		// Retries until the enemy differs from the player, drawing from random(4) + 4 rather than
		// the first draw's range. IDs below 4 are the ones given a human model.
		while (aD[1] == aD[0])
			aD[1] = a_5.random(4) + 4;
		
		//gera a paleta
		a_5.loadPalette("/data/cars/car0" + (aD[1]) + "/pal_02.act", auxPal);
		LoadCar(1, "/data/cars/car0" + aD[1], aD[1]);
		//localiza o carro
		InitCar(1, ai_2 + 1, ai_2 + 1);
		
		UpdateLoading(5, 8, "");
		
		//Cria o 2° inimigo
		aD[2] = a_5.random(ah - 3) + 4;
		while ((aD[2] == aD[1]) || (aD[2] == aD[0]))
			aD[2] = a_5.random(4) + 4;
		
		//gera a paleta
		a_5.loadPalette("/data/cars/car0" + (aD[2]) + "/pal_02.act", auxPal);
		LoadCar(2, "/data/cars/car0" + aD[2], aD[2]);
		//localiza o carro
		InitCar(2, ai_2 + 1, ai_2 + 1);
		
		UpdateLoading(6, 8, "");
		if (d_2 && c_3 < 2)
			LoadSmoke("/data/acc/smoke");
		
		UpdateLoading(7, 8, "");
		d_2 = false;
		t_3 = true;
		
		a_5.init();

		boolean end = false;
		a_8.reset();
		
		q_3 = true;
		
		//*LOOP do jogo
		while (!end) {
			// Toggles 0/1 every frame so v() can recompute the needle on alternate frames.
			g = 1 - g;
			
			if (aR > 0) {
				// The banner timer decays by aR/16 + 1 per frame. For example, 352 becomes 330.
				// After time-up or s_3 the loop ends once it drops under 100.
				aR -= (aR >> 4) + 1;
			}
			
			if (r_3)
				end = aR < 100;
			else if (s_3)
				end = aR < 100;
			
			//Contagem regressiva do tempo
			if (H > 0 && (System.currentTimeMillis() - b_11 > 372L)) {
				H -= 3;
				b_11 = System.currentTimeMillis();
				if (H <= 0)
					r();
			}
			
			b(0, false);	//Player
			b(1, true);	//Inimigo 1
			b(2, true);	//Inimigo 2
			
			if (!r_3) {
				if (aD[a_9] < 4) {
					e(0);
				}
				e(1);
			}

			ControlAccs();
			ControlCam(0);
			
			if (a_5.ready){
				HandleCam();
				if (c_3 < 2)
					ControlSmoke();
				HandleAccs();
				HandleCar(0, false);
				HandleCar(1, true);
				HandleCar(2, true);

				if (aD[a_9] < 4) HandleHuman(0);
				HandleHuman(1);

				ControlArrow(1);
				HandleArrow();

				a(o, q, t_3);
				a(a_6.g, true, 0);
				
				v();

				// Player collision runs only while no end flag is set and all three a_10 checks
				// are false.
				if (!r_3 && !s_3 && !a_10(0, 1, false) && !a_10(0, 2, false)
						&& !a_10(1, 2, false)) {
					CollisionAcc(0); //Controle do que colide com o Player
				}

				UpdateIMC();
			}
			
			if (a_8.isDown(42) && !r_3) {
				a_4.resume = true;
				e_5 = false;
				// Clearing the key makes one press resume only once.
				a_8.setDown(42, false);
			}
			a_5.flush(v);
		}
		
		// Only after time-up are nodes 106, 100 and 101 hidden and the player car killed. Enemy
		// cars are killed in both cases.
		if (r_3) {
			if (a_6.nodes[106] != null)
				((Node) a_6.nodes[106]).setRenderingEnable(false);

			if (a_6.nodes[100] != null)
				((Node) a_6.nodes[100]).setRenderingEnable(false);

			if (a_6.nodes[101] != null)
				((Node) a_6.nodes[101]).setRenderingEnable(false);

			System.out.println("Kill car");
			
			KillCar(0);
			
			e();
			System.out.println("HighScoreEntry DOINE");
		}
		
		
		q_3 = false;
		KillCar(1);
		System.out.println("KillCar_1 DOINE");
		KillCar(2);
		System.out.println("KillCar_2 GameLoop");
		j();
		System.out.println("SaveSettings SAVED");
	}
	
	
	public final void a(Graphics g) {
		//Céu
		g.setColor(aS);
		// The sky stops half a cloud height above aU. The clouds, bottom-aligned at aU, cover that
		// band.
		g.fillRect(0, 0, a_5.width, aU - (a_5.heightOf(10) >> 1));
		//Horizonte
		g.setColor(aT);
		g.fillRect(0, aU, a_5.width, a_5.height - aU);
		
		// Background CLOUDS
		int k = Screen.wrap(n * 3, a_5.widthOf(10));
		int k2 = a_5.width + a_5.widthOf(10);
		while (k < k2) {
			g.drawImage(a_5.images[10], k,
					aU , Graphics.BOTTOM | Graphics.RIGHT);
			k += a_5.widthOf(10);
		}
		
	}
	
	public final void a(Graphics g, boolean bkg, int clearMode) {
		if (bkg) a(g);

		a_6.renderer.bindTarget(g, true, clearMode);
		a_6.renderer.setViewport(aW, aX, aY, aZ);
		a_6.renderer.render(a_6.world);
		a_6.renderer.releaseTarget();
	}
	
	public final void p() {
		H = 550;
		A = 0; //points
		t();
		r = 0;
		z = 0;
		r_3 = false;
		aR = 0;
		w = 0;
	}
	
	public final void q() {
		r = 0;
		z = 0;
		r_3 = false;
		s_3 = false;

		w++;

		// an_2 only grows, to at most 4 + w/2. For example, w = 5 gives 6. Once an_2 reaches ah it
		// stops changing.
		int maxCarPreRound = 4 + w / 2;

		if (maxCarPreRound > an_2
				&& an_2 < ah) {
			an_2 = maxCarPreRound;
		}

		p_3 = false;
		c(b[55] + " " + w, a_5.width << 1);
	}
	
	public final void c(String text, int time) {
		aR = time;
		a_20 = text;
	}

	public final void r() {
		c(b[11], a_5.width << 1);
		r_3 = true;
	}

	public final void s() {
		c(b[54], a_5.width << 2);
		s_3 = true;
	}
	
	public final void t() {
		// Zero-pads to six digits, so 42 becomes "000042". Above 999999 only the last six digits
		// remain.
		d_7 = "000000" + A;
		d_7 = d_7.substring(d_7.length() - 6, d_7.length());
	}

	public final void u() {
		
		// For example, H = 550 gives 68, shown as "1:08". J caches it, so the string is rebuilt
		// only on change.
		I = (H >> 3); //Quantidade total
		
		if (J != I) {
			J = I;
			
			int mins = (I / 60) ;
			int secs = I - (mins * 60);
			
			// A negative H makes secs negative, which is clamped to 0.
			if (secs < 0)
				secs = 0;
			
			if (secs < 10) {
				e_6 = mins + ":0" + secs;
				return;
			}
			e_6 = mins + ":" + secs;
		}
	}
	
	public final void v() {
		//posição da borda, dos textos, etc

		a_5.drawSprite(21, B, C, Graphics.TOP | Graphics.LEFT);

		a_5.setFont(0);

		a_5.drawText(d_7, B + 12, C + 31, Graphics.LEFT | Graphics.VCENTER);

		if (a_5.width < 176) {

			a_5.g.setColor(0);
			a_5.g.fillRoundRect(D - (a_5.unit * 5), E - a_5.unit, (a_5.unit * 6), a_5.unit + 3, 8, 8);
			a_5.g.setColor(aA_2, aA_2, 255);
			a_5.g.drawRoundRect(D - (a_5.unit * 5), E - a_5.unit, (a_5.unit * 6), a_5.unit + 3, 8, 8);
		}

		a_5.drawText("" + aQ + "m.", D, E, Graphics.RIGHT | Graphics.VCENTER);

		a_5.drawSprite(20, t, u, Graphics.BOTTOM | Graphics.RIGHT);

		// The 8x10 clip shows one 10-pixel row of sprite 23, chosen by r.
		a_5.g.setClip(t - 70, u - 50, 8, 10);
		a_5.drawSprite(23, t - 38 - 29, u - 53 + (r * 10),
				Graphics.HCENTER | Graphics.VCENTER);
		a_5.g.setClip(0, 0, a_5.width, a_5.height);

		a_5.g.setColor(255, 0, 0);

		//Ponteiro calculado em quadros alternados
		if (g == 1) {
			// 0.017444445 converts degrees to radians. ah_2 = 0 points the needle at 2.7 rad, and
			// 60 at about 4.27 rad.
			c_10 = Math.abs((ah_2[a_9] * 0.017444445f) * 1.5f) + 2.7f;
			d_8 = (float) Math.cos(c_10);
			e_7 = (float) Math.sin(c_10);
		}
		
		a_5.g.drawLine(t - 28, u - 21, t - 28 + (int) (d_8 * 25), u - 21 + (int) (e_7 * 25));
		
		a_5.g.drawLine(t - 75, u - 9, t - 75 + (int) (d_8 * 14), u - 9 + (int) (e_7 * 14));

		a_5.drawSprite(22, K, L, Graphics.BOTTOM | Graphics.LEFT);
		
		//Tremor quando o tempo está acabando
		if (H < 100 && H > 0) {
			ba = a_5.random(6) - 3;
			bb = a_5.random(6) - 3;
		} else {
			ba = 0;
			bb = 0;
		}
		
		u();
		a_5.drawText(e_6, ba + K + 24, bb + L - 15, Graphics.HCENTER | Graphics.VCENTER);
		
		if (aR > 100 || r_3) {
			// The banner slides in from the right as aR decays toward width, then stays at 0.
			int bannerX = aR - a_5.width;
			int y = a_5.areaHeight >> 1;
			if (bannerX < 0)
				bannerX = 0;

			a_5.g.setColor(0);
			a_5.g.fillRoundRect(5 - bannerX, y - a_5.fontH - 1 - 1, a_5.width - 9, a_5.unit + 4, 8, 8);
			a_5.g.setColor(aA_2, aA_2, 255);
			a_5.g.drawRoundRect(5 - (bannerX >> 1), y - a_5.fontH - 1 - 1, a_5.width - 9, a_5.unit + 4, 8, 8);

			a_5.drawText(a_20, a_5.textOffset + bannerX, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
	/**
	 * Hides every pooled node of kinds 1..al_2 and frees its slot, then clears three grid layers.
	 */
	public final void w() {
		
		for (int kind = 1; kind <= al_2; kind++) {
			for (int i = 0; i < aK[kind]; i++) {

				int idSlot = i + aL[kind];

				//Esconde todos
				((Node) a_6.nodes[idSlot]).setRenderingEnable(false);

				//Esvazia o slot
				e_4[kind][i] = 0;
			}
		}

		for (int x = 0; x < ak_2; x++) {
			for (int y = 0; y < ak_2; y++) {
				b_9[x][y] = 0;
				c_8[x][y] = 0;
				d_5[x][y] = 0;
			}
		}
		
	}

	/**
	 * Cells in the inner window return the grid value. The one-cell band just outside reads as 2,
	 * and anything further out reads as 0.
	 */
	public final int a(int row, int col) {
		if ((row >= (ai_2 - 1)) && (row < (ak_2 - ai_2)) && 
			(col >= (ai_2 - 1)) && (col < (ak_2 - ai_2))) return a_18[row][col];
		else if ((row >= ai_2) && (row < (ak_2 - ai_2 + 1)) && 
				 (col >= ai_2) && (col < (ak_2 - ai_2 + 1))) return 2;
		return 0;
	}

	/** Searches for first unused offset on the list **/
	public final int a_7(int k) {
		for (int i = 0; i < aK[k]; i++)
			if (e_4[k][i] == 0) return i;
		// -1 means every slot of this kind is in use, and callers must check it.
		return -1;
	}

	/** Finds an unused object within bounds [k1,k2] and returns its index **/
	public final int b(int k1, int k2) {
		// Only the first M entries are scanned. -1 means none is free in the range.
		for (int i = 0; i < M; i++) if (m_2[i] == 0 && c_5[i] >= k1 && c_5[i] <= k2) return i;
		return -1;
	}
}
