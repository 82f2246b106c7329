package TeltaLio;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.midlet.MIDlet;

import unnamed.c;
import unnamed.d;

/**
 * Глобальный класс игры, начальная точка
 */
public class MainPRG extends MIDlet implements Runnable {

	public String[] a = new String[11];
	public String[] b; //тексты с сообщениями
	public c a_5;
	public d a_6;
	public int a_9 = 0; //машина игрока
	public int d = 0;
	public int e = 0;
	public int f = 0;
	public int h = 0;
	public int n = 0;
	public int r = 0;
	public int s = 0;
	public int t;
	public int w;
	public int z;
	public int A; //очки
	public int F;
	public int G;
	public int H;
	public int[] p_2 = new int[O + 1]; //угол движения персонажа 
	public int[] q_2 = new int[O + 1]; //скорость движения персонажа
	public int[] r_2 = new int[O + 1]; //скорость прыжка персонажа
	public int[] s_2 = new int[O + 1]; //координата X
	public int[] t_2 = new int[O + 1]; //высота прыжка персонажа
	public int[] u_2 = new int[O + 1]; //координата Y
	public int[] v_2 = new int[O + 1]; //состояние
	public int[] w_2 = new int[O + 1]; //предыдущее состояние
	public int[] D_2 = new int[O + 1]; //целевое передвижение по X
	public int[] E_2 = new int[O + 1]; //целевое передвижение по Y
	public int[] G_2 = new int[O + 1]; //аниматор ходьбы
	public int[] H_2 = new int[O + 1]; //кадр анимации
	public int[] J_2 = new int[O + 1]; //режим передвижения
	
	
	/**
	 * Movement modes kept in J_2.
	 */
	public static int P = 1;
	public static int Q = 2;
	public static int R = 3;
	public static int S = 4;
	public static int T = 5;

	/**
	 * Character states kept in v_2 and w_2.
	 */
	public static int U = 0;
	public static int V = 1;
	public static int W = 2; //в машине
	public static int X = 3; //летит
	public static int Y = 4;
	public static int Z = 5;
	public static int aa = 6; //сидит за спиной
	public static int ab = 7;
	public static int ac = 8; //приземлился
	public static int ad = 9;
	
	
	public Group[] b_6 = new Group[ag + 1]; //группы узлов машин
	public int[] R_2 = new int[ag + 1];
	public int[] T_2 = new int[ag + 1]; //таймер, уменьшается каждый кадр
	public int[] Z_2 = new int[ag + 1]; //ячейка игрового поля по X
	public int[] aa_2 = new int[ag + 1]; //ячейка игрового поля по Y
	public int[] ad_2 = new int[ag + 1]; //сглаженное направление машины
	public int[] ae_2 = new int[ag + 1]; //направление машины
	public int[] af_2 = new int[ag + 1]; //вращение машины
	public int[] ah_2 = new int[ag + 1]; //скорость машины
	public int[] ai = new int[ag + 1]; //угол
	public int[] aj = new int[ag + 1]; //положение по X
	public int[] al = new int[ag + 1];
	public int[] am = new int[ag + 1];
	public int[] an = new int[ag + 1]; //положение по Y
	public int[] av = new int[ag + 1];
	public int[] ax = new int[ag + 1];
	public int[] ay = new int[ag + 1];
	public int[] aA = new int[ag + 1];
	public int[] aB = new int[ag + 1]; //поворот руля
	public int[] aC = new int[ag + 1];
	public int[] aD = new int[ag + 1];
	public int[] aF = new int[ag + 1];
	public int[] aG = new int[ag + 1]; //высота под колесом
	public int[] aH = new int[ag + 1]; //высота под колесом
	public int[] aI = new int[ag + 1]; //высота под колесом
	public int[] aJ = new int[ag + 1]; //высота под колесом
	public float[] d_4 = new float[ag + 1]; //значения sin(heading) у игрока, для кеширования
	public float[] e_3 = new float[ag + 1]; //значения cos(heading) у игрока, для кеширования
	public int ai_2 = 0; //граница карты
	public int ak_2 = 28; //размер карты
	public int aK_2;
	public boolean o_3 = false; //для столкновений с препятствиями
	public int aL_2 = 0; //для отталкивания по X
	public int aM = 0; //для отталкивания по Y
	public int aN = 0; //точка, куда идут персонажи, по X
	public int aO = 0; //точка, куда идут персонажи, по Y
	public boolean p_3 = false;
	public int aP = 0; //дистанция до цели
	
	
	//проверка высоты под четырьмя колесами и столкновений
	public void CheckWheelsLevels(int i)
	{
		
		 // CheckLevel only ever sets o_3 to true, so it must be cleared before the probes.
		 o_3 = false;
		 
		 // First of four probes: two front points 250 ahead at ±25 degrees off ad_2, then two rear
		 // points 100 behind at ±30. The chain stops at the first collision, so later wheels keep
		 // their old heights and wl_x/wl_y hold the probe that hit.
		 int wl_x = (int)(aj[i] + 250.0 * Math.sin((ad_2[i] - 25) * 0.017444445F));
		 int wl_y = (int)(an[i] + 250.0 * Math.cos((ad_2[i] - 25) * 0.017444445F));
		 int wheelLevel = CheckLevel(wl_x, wl_y);
         
		 // Higher ground is taken at once, while lower ground is approached by halving: 15 becomes
		 // 8, then 4, then 2.
		 if(aG[i] <= wheelLevel)
			aG[i] = wheelLevel;
		 else
		    aG[i] -= aG[i] >> 1;
		 // Collision spin is half the speed plus 5, so speed 40 gives 25. Its sign depends on
		 // which side the probe hit.
		 if(o_3)
		    af_2[i] = Math.abs(ah_2[i] >> 1) + 5;
		 else{ 
		     wl_x = (int)(aj[i] + 250.0 * Math.sin((ad_2[i] + 25) * 0.017444445F));
		     wl_y = (int)(an[i] + 250.0 * Math.cos((ad_2[i] + 25) * 0.017444445F));
		 	 wheelLevel = CheckLevel(wl_x, wl_y);
		     if(aH[i] <= wheelLevel)
		        aH[i] = wheelLevel;
		     else
			    aH[i] -= aH[i] >> 1;
		     if(o_3)
		        af_2[i] = -Math.abs(ah_2[i] >> 1) - 5;
		     else{ 
		    	 wl_x = (int)(aj[i] - 100.0 * Math.sin((ad_2[i] + 30) * 0.017444445F));
		    	 wl_y = (int)(an[i] - 100.0 * Math.cos((ad_2[i] + 30) * 0.017444445F));
		    	 wheelLevel = CheckLevel(wl_x, wl_y);
		         if(aI[i] <= wheelLevel){
		    		 if(aI[i] < wheelLevel)
		                if(al[i] == 0){
		                   al[i] = c.d(ah_2[i]) >> 2;
		    		       am[i] = 1;
		                }
		            aI[i] = wheelLevel;
		         }else{
		             aI[i] -= aI[i] >> 1;
		         }
		         if(o_3){
		            af_2[i] = -Math.abs(ah_2[i] >> 1) - 5;
		         }else{
		        	 wl_x = (int)(aj[i] - 100.0 * Math.sin((ad_2[i] - 30) * 0.017444445F));
		        	 wl_y = (int)(an[i] - 100.0 * Math.cos((ad_2[i] - 30) * 0.017444445F));
		        	 wheelLevel = CheckLevel(wl_x, wl_y);
		             if(aJ[i] <= wheelLevel){
			    		 if(aJ[i] < wheelLevel)
			                if(al[i] == 0){
			                   al[i] = c.d(ah_2[i]) >> 2;
			    		       am[i] = 1;
			                }
			            aJ[i] = wheelLevel;
			         }else{
			             aJ[i] -= aJ[i] >> 1;
			         }
		             if(o_3)
		                af_2[i] = Math.abs(ah_2[i] >> 1) + 5;
		        }
		    }	
	     }
		if(o_3){ //результат: столкновение с объектом
		    o_3 = false;
			aj[i] += aL_2;
		    an[i] += aM;
		    // The damage vector runs from the probe that hit to a point 80 ahead along ae_2,
		    // scaled by 4/3.
		    int carTargetX = aj[i] + (int)(Math.sin(0.017444445F * ae_2[i]) * 80.0);
		    int carTargetY = an[i] + (int)(Math.cos(0.017444445F * ae_2[i]) * 80.0);
	        Damage(i, ((wl_x - carTargetX) << 2) / 3, -((wl_y - carTargetY) << 2) / 3, 100 + (ah_2[i] >> 4), ah_2[i] >> 4);
			// Speed drops by a quarter, 40 to 30, and the smoothed heading snaps to the real one.
			ah_2[i] -= ah_2[i] >> 2;
			ad_2[i] = ae_2[i];
			// r steps one unit toward zero per collision.
			if(r > 0)
	   		   r--;
	   		if(r < 0)
	   		   r++;
		}
	}
	
	
	
	//высота в точке поля: 0 - дорога, 15 - препятствие
	public int CheckLevel(int x, int y)
  {
        // Cells are 1595 units wide and centred on multiples of 1595. Adding 797, half a cell,
        // rounds to the nearest centre.
        int cellX = (797 + x) / 1595;
        int cellY = (797 + y) / 1595;
        
        // Local coordinates within the cell run 0..1594: x = 2000 gives cell 1 and local 1202.
        // Below -797 the division truncates toward zero, so the cell is still 0 and the local
        // value goes negative.
        x = (x - (cellX * 1595)) + 797;
        y = (y - (cellY * 1595)) + 797;
        if(cellX < ai_2 || cellY < ai_2 || cellX > ak_2 - ai_2 - 1 || cellY > ak_2 - ai_2 - 1){
        	o_3 = CheckBlock(0, 0, 1595, 1595, x, y);
            return 15;
        }int cellType;
        if((cellType = a(cellX, cellY)) == 1){
             int roadType;
             if((roadType = c(cellX, cellY)) == 1){
                // Road strips occupy local 398..1194, the middle half of the cell. Everything
                // outside them returns the obstacle height 15.
                if(x >= 398 && x <= 1194)
                   return 0;
                else
                   return 15;
             }
             if(roadType == 2){
                if(y >= 398 && y <= 1194)
                   return 0;
                else
                   return 15;
             }
             if(roadType == 3){
                if(x >= 398 && (x <= 1194 || y >= 398 && y <= 1194))
                   return 0;
                else
                   return 15;
             }
             if(roadType == 4){
                if(y <= 1194 && (y >= 398 || x >= 398 && x <= 1194))
                   return 0;
                else
                   return 15;
             }
             if(roadType == 5){
                if(x <= 1194 && (x >= 398 || y >= 398 && y <= 1194))
                   return 0;
                else
                   return 15;
             }
             if(roadType == 6){
                if(y >= 398 && (y <= 1194 || x >= 398 && x <= 1194))
                   return 0;
                else
                   return 15;
             }
             if(roadType == 7){
                  if((y < 398 && x < 398) || (y > 1194 && x > 1194) || (y < 398 && x > 1194) || (y > 1194 && x < 398))
         		     return 15;
         	     else
   	                 return 0;
             }
             if(roadType == 8){
                if(x <= 1194 && y >= 398 && (x >= 398 || y <= 1194))
                   return 0;
                else
                   return 15;
             }
             if(roadType == 9){
                if(x >= 398 && y >= 398 && (x <= 1194 || y <= 1194))
                   return 0;
                else
                   return 15;
             }
             if(roadType == 10){
                if(x >= 398 && y <= 1194 && (x <= 1194 || y >= 398))
                   return 0;
                else
                   return 15;
             }
             if(roadType == 11){
                if(x <= 1194 && y <= 1194 && (x >= 398 || y >= 398))
                   return 0;
                else
                   return 15;
             }
             if(roadType == 12)
                return 15;
        }else
        if(cellType == 6 || cellType == 7 || cellType == 8){
            o_3 = CheckBlock(-50, -50, 1595 + 50, 1595 + 50, x, y);
        	return 15;
        }
        return 0;
  }
	
	
	//попадание точки в блок и расчет выталкивания к ближайшему краю
	public boolean CheckBlock(int left, int top, int right, int bottom, int x, int y)
  {
        int dx;
        int dy;
        if(x > left && y > top && x < right && y < bottom){
           // right - left >> 1 parses as (right - left) >> 1, because shift binds weaker than
           // minus.
           dx = x - (right - left >> 1);
           dy = y - (bottom - top >> 1);
           aL_2 = 0;
           aM = 0;
           // The point is pushed out along the axis where it lies farther from the centre, to the
           // nearer edge on that side, and the other push component is zeroed. On a miss aL_2 and
           // aM keep their previous values.
           if(Math.abs(dx) > Math.abs(dy)){
              if(dx > 0)
                 aL_2 = right - x;
              else
                 aL_2 = left - x;
           }else
           if(dy > 0)
              aM = bottom - y;
           else
              aM = top - y;
           return true;
        }
        return false;
  }
	
	
	
	//физика машины
	public void HandleCarVars(int i)
	{
		  if(T_2[i] > 0)
	          T_2[i]--;
		  
	      if(aB[i] > 25)
	         aB[i] = 25;
	      else
		  if(aB[i] < -25)
		     aB[i] = -25;
		  
	      if((am[i] < 2) && ((ah_2[i] > 1 || ah_2[i] < -1) && (aF[i] > 3 || R_2[i] > 5)))
	      {
	         int load = aF[i] + R_2[i];
	         int shake = (ah_2[i] * ((a_5.e(load) - (load >> 1)))) >> 7;
	         if(aA[i] == 1)
	            ah_2[i] -= (ah_2[i] * aF[i]) >> 9;
	         else{
	            af_2[i] += shake >> 1;
	            ah_2[i] -= (ah_2[i] * aF[i]) >> 7;
	        }
	        ay[i] += shake;
	        ax[i] += shake;
	    }
	    av[i] -= c.c(av[i]);
		int grip = ((ah_2[i] >> 3) + av[i] + c.c(ah_2[i]));
		if(grip < -8)
			grip = -8;
        else   
		if(grip > 8)
			grip = 8;
		// grip is clamped to -8..8 and then scaled by steering over 16, so full lock 25 with grip
		// 8 gives 12.
		grip = (aB[i] * grip) >> 4;
        // The damping term shrinks as speed grows: at speed 0 it is twice af_2, at speed 96 half
        // of it.
        int turn = (grip - ((af_2[i] << 6) / ((Math.abs(ah_2[i]) + 32))));
        af_2[i] += turn;
        af_2[i] -= c.c(af_2[i] >> 1);
        ae_2[i] += (af_2[i] >> 2) + c.c(aB[i] * ah_2[i]);
        // ad_2 closes 1/(aC+1) of the gap to ae_2 each frame, so aC = 0 snaps it.
        ad_2[i] += (ae_2[i] - ad_2[i]) / (aC[i] + 1);
        ad_2[i] += c.c(((ae_2[i] - ad_2[i])));
		if(av[i] > 0){
			ah_2[i] -= (ah_2[i] >> (4 + av[i])) / (Math.abs((ae_2[i] - ad_2[i]) >> 2) + 1);
        }else
            ah_2[i] -= ah_2[i] >> 4;
        i(i);
        // Uses the same nearest-cell rounding as CheckLevel.
        Z_2[i] = (aj[i] + 797) / 1595;
        aa_2[i] = (an[i] + 797) / 1595;
        int delta;
        ai[i] += ah_2[i];
        if(ai[i] > 360)
           ai[i] -= 360;
        int dir = c.c(ah_2[i]);
        delta = dir * (ad_2[i] - ae_2[i]);
        delta -= ax[i];
        ax[i] += (delta >> 1) - c.c(ax[i]);
        if(ax[i] > 8 || ax[i] < -8){
           ah_2[i] -= ah_2[i] >> 5;
           ax[i] = c.c(ax[i]) << 3;
        }
        if(am[i] < 2){
           delta = ((ah_2[i] - aK_2) >> 1) - ay[i];
           ay[i] += (delta >> 1) - c.c(ay[i]);
        }
        if(ay[i] > 20 || ay[i] < -20)
           ay[i] = 20 * c.c(ay[i]);
	}
	
	
	//посадить персонажа на машину игрока
	public final void a(int i, boolean behind)
	{
		// Character i's node sits at index 100 + i in a_6.a_8.
		int node = 100 + i;
		// An M3G node can have only one parent, so it is detached from a_6.a_15 before being added
		// to the car group, where it then moves with the car.
		if(a_6.a_8[node] != null)
			((Group)a_6.a_15).removeChild(a_6.a_8[node]);
		b_6[a_9].addChild(a_6.a_8[node]);
		// The rider is hidden when aD of the player car exceeds 3.
		if(aD[a_9] > 3)
			((Node)a_6.a_8[node]).setRenderingEnable(false);
		if(behind){
			v_2[i] = aa;
			J_2[i] = T;
			return;
		}
		v_2[i] = W;
		J_2[i] = R;
	}
	
	
	//снять персонажа с машины игрока
	public final void d(int i)
	{
		int node = 100 + i;
		// Reverse of a(): the node returns to a_6.a_15, is shown again and starts in jump mode Q
		// as state X.
		b_6[a_9].removeChild(a_6.a_8[node]);
		((Group)a_6.a_15).addChild(a_6.a_8[node]);
		((Node)a_6.a_8[node]).setRenderingEnable(true);
		J_2[i] = Q;
		v_2[i] = X;
	}
	
	
	//поведение и анимация персонажа
	public final void e(int i)
	{
		int dx = 0;
		int dy = 0;
		d_4[a_9] = (float)Math.sin(ae_2[a_9] * 0.017444445F);
		e_3[a_9] = (float)Math.cos(ae_2[a_9] * 0.017444445F);
		//с какой стороны от машины находится персонаж
		int side = c.c((int)((s_2[i] - aj[a_9]) * e_3[a_9] - (u_2[i] - an[a_9]) * d_4[a_9]));
		if(v_2[i] == ad){
			// A dodging character (ad) heads 797 sideways from the car. X and ab aim 150 to the
			// side, and V aims 35 to the side and 100 ahead.
			D_2[i] = aj[a_9] + (int)(e_3[a_9] * 797.0F) * side;
			E_2[i] = an[a_9] - (int)(d_4[a_9] * 797.0F) * side;
		}else if(v_2[i] != X && v_2[i] != ab){
			if(v_2[i] == V){
				D_2[i] = aj[a_9] + (int)(e_3[a_9] * 35.0F) + (int)(d_4[a_9] * 100.0F);
				E_2[i] = an[a_9] - (int)(d_4[a_9] * 35.0F) + (int)(e_3[a_9] * 100.0F);
			}else if(v_2[i] == W || v_2[i] == ac || v_2[i] == Y || v_2[i] == U || v_2[i] == Z){
				D_2[i] = aN;
				E_2[i] = aO;
			}
		}else{
			D_2[i] = aj[a_9] + (int)(e_3[a_9] * 150.0F) * side;
			E_2[i] = an[a_9] - (int)(d_4[a_9] * 150.0F) * side;
		}
		if(v_2[i] != aa){
			if(v_2[i] == W){
				// A passenger's distance is measured from the car, because it travels with it.
				dx = D_2[i] - aj[a_9];
				dy = E_2[i] - an[a_9];
			}else{
				dx = D_2[i] - s_2[i];
				dy = E_2[i] - u_2[i];
			}
			aP = c.a((long)(dx * dx + dy * dy));
		}
		if(v_2[i] == ab){
			J_2[i] = P;
			int carDx = s_2[i] - aj[a_9];
			int carDy = u_2[i] - an[a_9];
			int carDist = c.a((long)(carDx * carDx + carDy * carDy));
			// Waiting beside the car gives up when the car's speed is beyond ±10 or it is more
			// than 797 away.
			if(ah_2[a_9] > 10 || ah_2[a_9] < -10 || carDist > 797)
				v_2[i] = Y;
			if(aP < 28){
				v_2[i] = V;
				r_2[i] = 60;
				i();
			}
		}else if(v_2[i] == U){
			J_2[i] = P;
			int carDx = s_2[i] - aj[a_9];
			int carDy = u_2[i] - an[a_9];
			int carDist = c.a((long)(carDx * carDx + carDy * carDy));
			if(carDist < 298){
				if(ah_2[a_9] < 10 && ah_2[a_9] > -10){
					v_2[i] = ab;
				}else{
					// The previous state is saved so it can be resumed once the target is more
					// than 498 away.
					w_2[i] = v_2[i];
					v_2[i] = ad;
				}
			}
		}else if(v_2[i] == Y){
			J_2[i] = P;
			if(aP < 25)
				v_2[i] = U;
		}else if(v_2[i] == ad){
			J_2[i] = P;
			if(aP > 498)
				v_2[i] = w_2[i];
		}else if(v_2[i] == ac){
			J_2[i] = P;
			if(aP < 25)
				v_2[i] = Z;
		}else if(v_2[i] != V && v_2[i] != X){
			if(v_2[i] == W){
				J_2[i] = R;
				// Drop-off needs the car within 398 of aN/aO and slower than 10. The rider is
				// scored, detached and launched with upward speed 60 from height 130 at the car's
				// position.
				if(aP < 398 && ah_2[a_9] < 10 && ah_2[a_9] > -10){
					h();
					d(i);
					r_2[i] = 60;
					s_2[i] = aj[a_9];
					t_2[i] = 130;
					u_2[i] = an[a_9];
					D_2[i] = aj[a_9] + (int)(e_3[a_9] * 150.0F) * side;
					E_2[i] = an[a_9] - (int)(d_4[a_9] * 150.0F) * side;
					dx = D_2[i] - s_2[i];
					dy = E_2[i] - u_2[i];
				}
			}else if(v_2[i] == Z){
				J_2[i] = S;
				int carDx = s_2[i] - aj[a_9];
				int carDy = u_2[i] - an[a_9];
				int carDist = c.a((long)(carDx * carDx + carDy * carDy));
				if(!p_3)
					f(i);
				// Beyond 1595 from the car, the character is replaced by a fresh one waiting at
				// aN/aO.
				if(carDist > 1595){
					LoadHuman(1, new StringBuffer().append("/data/acc/human/human_0").append(a_5.e(7) + 1).toString());
					a_5.a();
					v_2[i] = U;
					s_2[i] = aN;
					u_2[i] = aO;
				}
				if(carDist < 398 && (ah_2[a_9] > 5 || ah_2[a_9] < -5)){
					w_2[i] = v_2[i];
					v_2[i] = ad;
				}
			}
		}else{
			J_2[i] = Q;
			// Height 130 is ground level. Landing from V boards the car, and landing from X
			// becomes ac.
			if(t_2[i] < 130){
				if(v_2[i] == V)
					a(i, false);
				if(v_2[i] == X)
					v_2[i] = ac;
				t_2[i] = 130;
				r_2[i] = 0;
			}
		}
		if(J_2[i] == P){
			p_2[i] = (int)c.a((float)dy, (float)dx);
			// Walking speed is a quarter of the distance plus 1, capped at 40, so 100 away gives
			// 26.
			q_2[i] = (aP >> 2) + 1;
			if(q_2[i] > 40)
				q_2[i] = 40;
			s_2[i] += (int)(q_2[i] * Math.sin(p_2[i] * 0.017444445F));
			u_2[i] += (int)(q_2[i] * Math.cos(p_2[i] * 0.017444445F));
			// Gravity is 8 per frame while walking. Above speed 5 the character hops, rebounding
			// at twice its speed capped at 15.
			r_2[i] -= 8;
			t_2[i] += r_2[i];
			if(q_2[i] > 5){
				if(t_2[i] < 130){
					t_2[i] = 130;
					r_2[i] = q_2[i] << 1;
					if(r_2[i] > 15)
						r_2[i] = 15;
					H_2[i]++;
					if(H_2[i] > 2)
						H_2[i] = 1;
					int angleDiff;
					if((angleDiff = c.a(n, 360) - c.a(p_2[i], 360)) <= -90 && angleDiff >= -90)
						SetHumanFrame(i, H_2[i] + 4);
					else
						SetHumanFrame(i, H_2[i]);
				}
			}else{
				G_2[i] += q_2[i];
				t_2[i] = 130;
				if(G_2[i] > 20){
					G_2[i] = 0;
					H_2[i]++;
					if(H_2[i] > 2)
						H_2[i] = 1;
					SetHumanFrame(i, H_2[i]);
				}
			}
		}else if(J_2[i] == Q){
			q_2[i] = 0;
			r_2[i] -= 16;
			t_2[i] += r_2[i];
			// In mode Q the character covers half the remaining distance each frame: 150 left,
			// then 75, then 38.
			s_2[i] += dx >> 1;
			u_2[i] += dy >> 1;
			H_2[i] = 5;
			SetHumanFrame(i, H_2[i]);
		}
		if(J_2[i] == R){
			PositionHumanOnCar(i, a_9, 1);
			q_2[i] = 0;
			r_2[i] = 0;
			H_2[i] = 3;
			SetHumanFrame(i, H_2[i]);
		}
		if(J_2[i] == T){
			PositionHumanOnCar(i, a_9, -1);
			q_2[i] = 0;
			r_2[i] = 0;
			if(aD[a_9] == 1){
				G_2[i] += c.d(ah_2[a_9]);
				// Riding behind, the frame advances after every 200 units of accumulated speed.
				if(G_2[i] > 200){
					G_2[i] -= 200;
					H_2[i]++;
					if(H_2[i] > 2)
						H_2[i] = 1;
					SetHumanFrame(i, H_2[i] + 2);
					return;
				}
			}else{
				H_2[i] = 3;
				SetHumanFrame(i, H_2[i]);
			}
		}
	}
	
	
	//оценка поездки по таймеру и начисление очков
	public final void h()
	{
		// A lower ratio is better. With G - H = 20 and F = 1024, the ratio is 2000 / 33 = 60,
		// rated Good, adding 500 + 32 to A.
		int ratio = 100 * (G - H) / ((F >> 5) + 1);
		System.out.println(new StringBuffer().append("dClock:").append(ratio).append(" / ").append(F).toString());
		if(ratio < 65){
			System.out.println("Good!!");
			c(b[50], a_5.n << 1);
			A += 500 + (F >> 5);
		}else if(ratio < 80){
			System.out.println("Medium!!");
			c(b[51], a_5.n << 1);
			A += 250 + (F >> 5);
		}else{
			System.out.println("Poor!!");
			c(b[52], a_5.n << 1);
			A += 125 + (F >> 5);
		}
		t();
		z++;
		// s() runs once z exceeds w / 4 + 1.
		if(z > w / 4 + 1)
			s();
	}
	
}
