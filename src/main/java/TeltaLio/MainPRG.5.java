package TeltaLio;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transformable;
import javax.microedition.midlet.MIDlet;

import unnamed.a;
import unnamed.c;
import unnamed.d;
import unnamed.e;

public class MainPRG extends MIDlet implements Runnable {
  public String[] a = new String[11];
  public int[] a_2 = new int[11];
  public String[] b;
  public String[] c_2;
  public int[] b_2;
  public e a_4;
  public c a_5;
  public d a_6;
  public a a_8;
  public int a_9 = 0;
  public int d = 0;
  public int e = 0;
  public int f = 0;
  public int g = 0;
  public int i = 0;
  public int m = 0;
  public int n = 0;
  public int o = 0;
  public int p = 600;
  public int q = 0;
  public float a_11 = 0.0F;
  public float b_5 = 0.0F;
  public int r = 0;
  public int v;
  public int M = 12;
  /**
   * Item arrays are walked 0..M-1 by the loops below.
   */
  public int[] d_3 = new int[M + 1];
  public int[] e_2 = new int[M + 1];
  public int[] f_2 = new int[M + 1];
  public int[] g_2 = new int[M + 1];
  public int[] h_2 = new int[M + 1];
  public int[] i_2 = new int[M + 1];
  public int[] j_2 = new int[M + 1];
  public int[] k_2 = new int[M + 1];
  public int[] l_2 = new int[M + 1];
  public int[] m_2 = new int[M + 1];
  public int O = 3;
  public int ae = 3;
  public int af = 0;
  public int[] K_2 = new int[ae + 1];
  public int[] L_2 = new int[ae + 1];
  public int[] M_2 = new int[ae + 1];
  public int[] N_2 = new int[ae + 1];
  public int[] O_2 = new int[ae + 1];
  public boolean[] a_14 = new boolean[ae + 1];
  public int[] W_2 = new int[ag + 1];
  public int[] ad_2 = new int[ag + 1];
  public int[] ae_2 = new int[ag + 1];
  public int[] ah_2 = new int[ag + 1];
  public int[] aj = new int[ag + 1];
  public int[] an = new int[ag + 1];
  public int ai_2 = 0;
  public int ak_2 = 28;
  /**
   * Map grid of ak_2 by ak_2 cells, indexed by (coordinate+797)/1595.
   */
  public byte[][] b_9 = new byte[ak_2][ak_2];
  public int am_2 = 0;
  public int ar_2 = 0;
  public String[] d_6;
  public int as_2;
  public int at_2;
  public int au_2;
  public int av_2;
  public int aw_2;
  public boolean k_3 = false;
  public boolean n_3 = true;
  public int ay_2 = -100;
  public int az_2 = 1;
  public int aA_2 = 0;
  public int aB_2 = 1;
  public int aC_2 = 650;
  public boolean o_3 = false;
  public int aL_2 = 0;
  public int aM = 0;
  public int aV = 0;
  public int bc;
  public int bd;
  public boolean t_3 = false;

  // Scrolls the lines of d_6 over the scene until the player leaves.
  public final void b(int anchor){
    int done=0;
    t_3=true;
    a_5.a();
    int tick=0;
    if(anchor==65) aw_2=a_5.p; else aw_2=a_5.n>>5;
    a_8.b();
    while(done==0){
      if(a_5.b_9){
        g();
        a_5.b(25, a_5.p, 0, 17);
        a_5.c();
        int row=0;
        if(a_5.n<176){
          a_5.a_2.setColor(0); //back
          a_5.a_2.fillRoundRect(1, av_2+3, a_5.n-2, a_5.o-av_2-(a_5.o>>5), 8, 8);
          a_5.a_2.setColor(aA_2, aA_2, 255);
          a_5.a_2.drawRoundRect(1, av_2+3, a_5.n-2, a_5.o-av_2-(a_5.o>>5), 8, 8);
          a_5.a_2.setClip(0, 0, a_5.n, a_5.o);
        }else{
          a_5.a_2.setClip(0, 0, a_5.n, a_5.o);
        }
        // as_2 may be negative or past the end; such lines are skipped, not drawn.
        for(int line=as_2; line<as_2+at_2-1; line++){
          row++;
          if((line>=0)&(line<a_5.m) && av_2+row*a_5.e-au_2>av_2){
            if(a_5.n<176){
              a_5.a(d_6[line], aw_2-1, av_2+10+row*a_5.e-au_2, anchor);
            }else{
              a_5.a(d_6[line], aw_2-3, av_2+row*a_5.e-au_2, anchor);
            }
          }
        }
        if(!k_3) {
          a(b[6]+": *", -1);
        }
        a_5.d();
        UpdateIMC();
      }
      // The offset grows every third pass by at least 1.
      if(++tick>2){
        tick=0;
        au_2+=(a_5.f>>1)+1;
      }
      // Once the offset passes one line height, the text moves up a line; the scroll ends when
      // as_2 passes a_5.m+2, after the last line has gone.
      if(au_2>a_5.e){
        au_2-=a_5.e;
        as_2++;
        if(as_2>a_5.m+2) done=1;
      }
      if(!k_3){
        if(a_8.a(4, false)||a_8.a(56)){
          as_2++;
          if(as_2>a_5.m+2) done=1;
        }
        // Manual scrolling back stops at -2.
        if((a_8.a(3, false)||a_8.a(50))&&as_2>-2) as_2--;
      }
      if(a_8.a(5, true)||a_8.a()||a_8.a(42)||a_8.a(53)){
        a_8.a_3(42, false);
        a_8.a_3(53, false);
        a_8.a_2();
        done=1;
      }
      a_5.b_2(v);
    }
    am_2=0;
    // d_6 is cleared, so it must be set again before the next call.
    d_6=null;
  }

  // Same as b(int), but lists the items of a with their prices from a_2.
  public final void c(int anchor) {
    int done=0;
    t_3=true;
    a_5.a();
    int indent=0;
    int tick=0;
    if (anchor==65) {
      aw_2=a_5.p;
    } else {
      aw_2=a_5.n>>5;
    }
    a_8.b();
    while (done==0) {
      if (a_5.b_9) {
        g();
        a_5.b(25, a_5.p, 0, 17);
        a_5.c();
        int row=0;
        if(a_5.n<176) {
          a_5.a_2.setColor(0); //back
          a_5.a_2.fillRoundRect(2, av_2+3, a_5.n-4, a_5.o-av_2-(a_5.o>>5), 8, 8);
          a_5.a_2.setColor(aA_2, aA_2, 255);
          a_5.a_2.drawRoundRect(2, av_2+3, a_5.n-4, a_5.o-av_2-(a_5.o>>5), 8, 8);
          a_5.a_2.setClip(0, 0, a_5.n, a_5.o);
          indent=a_5.e*2;
        }else{
          a_5.a_2.setClip(0, 0, a_5.n, a_5.o);
        }
        for (int line=as_2; line<as_2+at_2-1; line++) {
          row++;
          if((line>=0)&(line<a_5.m) && av_2+row*a_5.e-au_2>av_2) {
            if(line<=1){
              a_5.a(d_6[line], a_5.p, av_2+10+row*a_5.e-au_2, 65);
            }else{
              a_5.a(d_6[line], a_5.e+indent, av_2+10+row*a_5.e-au_2, 6);
            }
            // line<=a_2.length keeps line-2 inside a and a_2; lines 0 and 1 are headings without
            // prices.
            if (line>1 && line<=a_2.length) {
              a_5.a(a[line-2], a_5.e*3+indent, av_2+10+row*a_5.e-au_2, 6);
              a_5.a("$"+a_2[line-2], a_5.p+a_5.e, av_2+10+row*a_5.e-au_2, 6);
            }
          }
        }
        if(!k_3) {
          a(b[6]+": *", -1);
        }
        a_5.d();
        UpdateIMC();
      }
      if(++tick>2){
        tick=0;
        au_2+=(a_5.f>>1)+1;
      }
      if(au_2>a_5.e){
        au_2-=a_5.e;
        as_2++;
        if(as_2>a_5.m+2) done=1;
      }
      if(!k_3){
        if(a_8.a(4, false)||a_8.a(56)){
          as_2++;
          if(as_2>a_5.m+2) done=1;
        }
        if((a_8.a(3, false)||a_8.a(50))&&as_2>-2) as_2--;
      }
      if(a_8.a(5, true)||a_8.a()||a_8.a(42)||a_8.a(53)){
        a_8.a_3(42, false);
        a_8.a_3(53, false);
        a_8.a_2();
        done=1;
      }
      a_5.b_2(v);
    }
    am_2=0;
    d_6=null;
  }

  // Moves the camera and draws the scene; on slow frames the cached layer is redrawn only when the view turned enough.
  public final void g(){
    ControlCam(0);
    HandleCam();
    // The gap between 3 and 7 keeps n_3 from flipping on every frame.
    if(a_5.u>7) n_3=true;
    if(a_5.u<3) n_3=false;
    a(o, q, t_3);
    if (!n_3) {
      // The cached layer is redrawn only when n has moved more than 10-a_5.u from the last redraw.
      if(Math.abs(ay_2-n)>10-a_5.u){
        ay_2=n;
        a(a_5.b, true, 0);
      }
      a_6.a_4.drawImage(a_5.b_2, 0, 0, 20);
      a_6.a_4.drawImage(a_5.b_2, 0, 0, 20);
    }else{
      a(a_5.a_2, true, 0);
    }
  }

  public int DriveMenu(int idle, int labelBase, int count) {
    n();
    int done=0;
    t_3=true;
    a_5.a();
    a_4.a_4=false;
    while (done==0) {
      // After more than 100 passes with no key press, d() runs when idle is 0.
      if (ar_2++>100) {
        ar_2=0;
        if (idle==0) {
          d();
        }
      }
      // The non-short-circuit | evaluates both key checks on every pass.
      if ((a_8.a(4, true))|(a_8.a(56))) {
        a_8.a_3(56, false);
        ar_2=0;
        az_2++;
        // Selection wraps within 1..count.
        if (az_2>count) az_2=1;
      }
      else if ((a_8.a(3, true))|(a_8.a(50))) {
        a_8.a_3(50, false);
        ar_2=0;
        az_2--;
        if (az_2<1) az_2=count;
      }
      else if ((a_8.a(5, true))|(a_8.a(53))) {
        a_8.a_3(53, false);
        ar_2=0;
        done=1;
      }
      // aA_2 steps by 20 and wraps past 200, pulsing the highlight colour.
      aA_2+=20;
      if (aA_2>200) aA_2-=200;
      if(a_5.b_9){
        g();
        a_5.b(25, a_5.p, a_5.q>>1, 3);
        int h=a_5.e+6;
        // Centres count+2 rows on q*1.5; the first item is drawn one row h below this start.
        int txtY=a_5.q+(a_5.q>>1)-(h*(count+2)>>1);
        for(int item=1; item<=count; item++){
          txtY=txtY+h;
          if(item==az_2){
            a_5.a_2.setColor(0);
            a_5.a_2.fillRoundRect(1, txtY-2, a_5.n-3, a_5.e+3, 8, 8);
            a_5.a_2.setColor(aA_2, aA_2, 255);
            a_5.a_2.drawRoundRect(1, txtY-2, a_5.n-3, a_5.e+3, 8, 8);
            // slide the selected item towards the right edge
            b_2[item]+=a_5.n-15-a_5.c(b[labelBase+item-1]+c_2[item])-b_2[item]>>1;
          }else{
            // Unselected labels halve their offset back toward 0 each pass.
            b_2[item]+=0-b_2[item]>>1;
          }
          a_5.a(b[labelBase+item-1]+c_2[item], b_2[item]+10, txtY, 20);
        }
        UpdateIMC();
      }
      a_5.b_2(v);
    }
    // a_4.a_4 is held false only while the menu runs.
    a_4.a_4=true;
    return az_2;
  }

  // Camera modes in aB_2: 1 chase, 2 fixed point looking at the car, 3 from above, 4 orbit over the map, 5 orbit around the car.
  // 0.017444445F converts degrees to radians.
  public void ControlCam(int vehicle)
  {
    a_9=vehicle;
    if (aB_2==1)
    {
      // The shift binds after the sums, so this is (ad_2*10 + e + ae_2*6)>>4, weighting ad_2 by
      // 10/16 and ae_2 by 6/16; ad_2=90, e=0, ae_2=0 gives 56.
      int target=c.a(ad_2[vehicle]*10+e+ae_2[vehicle]*6>>4, 360);
      int diff=target-n;
      // Moves n by a full turn so the step below goes the short way: target 350 with n 10 makes n
      // 370, and the turn is then -20, clamped to -15.
      if(diff>180) n+=360; else if(diff<-180) n-=360;
      int turn=target-n;
      // At most 15 degrees of turn per call keeps the chase camera from snapping.
      if(turn>15) turn=15; else if(turn<-15) turn=-15;
      n+=turn;
      a_11=(float)Math.sin(n*0.017444445F);
      b_5=(float)Math.cos(n*0.017444445F);
      p=aV;
      // Dividing the gap by 1.2 closes about 5/6 of it per call, so o and q ease toward the point
      // aC_2 away from the car.
      o=(int)(o+(aj[vehicle]+a_11*aC_2-o)/1.2F);
      q=(int)(q+(an[vehicle]+b_5*aC_2-q)/1.2F);
    }
    else if (aB_2==2)
    {
      float target=c.a((float)(q-an[vehicle]), (float)(o-aj[vehicle]));
      if(target>n+180) n+=360;
      if(target<n-180) n-=360;
      n=(int)(n+(target-n)/3.0F);
      a_11=(float)Math.sin(n*0.017444445F);
      b_5=(float)Math.cos(n*0.017444445F);
      // Above this W_2 value the camera is placed outright rather than eased.
      if(W_2[vehicle]>5716881){
        float rad=(ad_2[vehicle]+60-120*a_5.e(2))*0.017444445F;
        // 1595*0.65 is about 1037, roughly two thirds of a cell from the car.
        o=aj[vehicle]-(int)(Math.sin(rad)*1595.0*0.65);
        q=an[vehicle]-(int)(Math.cos(rad)*1595.0*0.65);
        n=(int)target;
      }
      p=aV;
    }
    else if (aB_2==3)
    {
      n=0;
      a_11=(float)Math.sin(n*0.017444445F);
      b_5=(float)Math.cos(n*0.017444445F);
      // n is 0 here, so sin is 0 and cos is 1: the camera sits 797 along z from the car.
      o=aj[vehicle]+(int)(a_11*797.0F);
      q=an[vehicle]+(int)(b_5*797.0F);
      p=aV;
    }
    else if (aB_2==4)
    {
      n++;
      a_11=(float)Math.sin(n*0.017444445F);
      b_5=(float)Math.cos(n*0.017444445F);
      // Orbit centre is cell 4+ai_2 on both axes, radius 797, half a cell.
      o=1595*(4+ai_2)+(int)(a_11*797.0F);
      q=1595*(4+ai_2)+(int)(b_5*797.0F);
      p=aV+100;
    }
    else if (aB_2==5)
    {
      n++;
      a_11=(float)Math.sin(n*0.017444445F);
      b_5=(float)Math.cos(n*0.017444445F);
      float rad=(n+180)*0.017444445F;
      // The shift applies to the whole difference, so o closes a quarter of the gap per call.
      o+=aj[vehicle]-(int)(Math.sin(rad)*aC_2)-o>>2;
      q+=an[vehicle]-(int)(Math.cos(rad)*aC_2)-q>>2;
      p=aV;
    }
  }

  // setOrientation may throw ArithmeticException for a zero axis; it is ignored.
  public static void a(Mesh mesh, float angle, float ax, float ay, float az) {
    try {
      mesh.setOrientation(angle, ax, ay, az);
    } catch (ArithmeticException ex){}
  }
  public static void a(Camera camera, float angle, float ax, float ay, float az) {
    try {
      camera.setOrientation(angle, ax, ay, az);
    } catch (ArithmeticException ex){}
  }
  public static void a(Group group, float angle, float ax, float ay, float az) {
    try {
      group.setOrientation(angle, ax, ay, az);
    } catch (ArithmeticException ex){}
  }

  public void HandleCam()
  {
    // Adding 797, half of 1595, rounds to the nearest cell for non-negative o: o=2400 gives
    // 3197/1595 = 2.
    bc=(797+o)/1595;
    bd=(797+q)/1595;
    ((Transformable)a_6.a_14).setTranslation(o, p, q);
    a(a_6.a_14, n, 0.0F, 1.0F, 0.0F);
    if (m!=0) ((Transformable)a_6.a_14).postRotate(m, 1.0F, 0.0F, 0.0F);
  }

  public void CollisionAcc(int vehicle){
    // Test point is 80 units ahead of the vehicle along heading ae_2.
    int frontX=aj[vehicle]+(int)(Math.sin(0.017444445F*ae_2[vehicle])*80.0);
    int frontZ=an[vehicle]+(int)(Math.cos(0.017444445F*ae_2[vehicle])*80.0);
    for(int acc=0; acc<M; acc++){
      // Only live items that are nearly at rest, |e_2| under 5, are tested.
      if(m_2[acc]!=0 && e_2[acc]>-5 && e_2[acc]<5){
        int dx=g_2[acc]-frontX;
        int dz=k_2[acc]-frontZ;
        // A cheap 250-unit box check runs before the exact block test.
        if(dx>-250 && dx<250 && dz>-250 && dz<250){
          // Centre of the front point's cell: frontX=2000 gives 2797/1595=1, so 1*1595+797 = 2392.
          int cellX=(797+frontX)/1595*1595+797;
          int cellZ=(797+frontZ)/1595*1595+797;
          // The item is treated as a 340-unit square, with all coordinates taken relative to that
          // cell centre.
          o_3=CheckBlock(g_2[acc]-cellX-170, k_2[acc]-cellZ-170, g_2[acc]-cellX+170, k_2[acc]-cellZ+170, frontX-cellX, frontZ-cellZ);
          if(o_3){
            o_3=false;
            frontX=aj[vehicle]+(int)(Math.sin(0.017444445F*ae_2[vehicle])*80.0);
            frontZ=an[vehicle]+(int)(Math.cos(0.017444445F*ae_2[vehicle])*80.0);
            int hitX=g_2[acc]-frontX;
            int hitZ=k_2[acc]-frontZ;
            if (l_2[acc]==0) {
              // movable item: push it away
              g_2[vehicle]-=aL_2;
              k_2[vehicle]-=aM;
              // A movable item takes half the vehicle's ah_2; only a hit over 10 either way also
              // sets f_2.
              e_2[acc]=ah_2[vehicle]>>1;
              if(e_2[acc]<-10 || e_2[acc]>10) f_2[acc]=e_2[acc];
              d_3[acc]=(int)c.a((float)hitZ, (float)hitX)+180;
              // The vehicle keeps 31/32 of ah_2 after pushing an item.
              ah_2[vehicle]-=ah_2[vehicle]>>5;
            }else{
              Damage(vehicle, hitX, -hitZ, (ah_2[vehicle]>>4)+100, ah_2[vehicle]>>4);
              aj[vehicle]+=aL_2;
              an[vehicle]+=aM;
              if(ah_2[vehicle]<-10 || ah_2[vehicle]>10){
                // Item acc owns node 80+acc in a_6.a_8; ControlAcc and HandleAcc use the same
                // mapping.
                int node=80+acc;
                d_3[acc]=(int)c.a((float)hitZ, (float)hitX)+180;
                ((Transformable)a_6.a_8[node]).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                ((Transformable)a_6.a_8[node]).postRotate(10.0F,
                (float)Math.cos(d_3[acc]*0.017444445F),
                0.0F,
                (float)Math.sin(d_3[acc]*0.017444445F));
                // A fixed item bounces the vehicle back at a quarter of ah_2: 100 becomes -25.
                ah_2[vehicle]=-(ah_2[vehicle]>>2);
                if(r>1) r--;
              }
            }
          }
        }
      }
    }
  }

  public void ControlAccs(){
    for(int i=0; i<M; i++){
      if(m_2[i]!=0) ControlAcc(i);
    }
  }

  public void HandleAccs(){
    for(int i=0; i<M; i++){
      if(m_2[i]!=0) HandleAcc(i);
    }
  }

  // Moves a pushed item; j_2 is its height, 40 being the ground.
  public void ControlAcc(int acc){
    int node=80+acc;
    if(e_2[acc]>0 || e_2[acc]<0){
      g_2[acc]=(int)(g_2[acc]-e_2[acc]*Math.sin(d_3[acc]*0.017444445F));
      k_2[acc]=(int)(k_2[acc]-e_2[acc]*Math.cos(d_3[acc]*0.017444445F));
      if(j_2[acc]<=40){
        e_2[acc]-=e_2[acc]>>2;
        e_2[acc]-=c.c(e_2[acc]);
      }
    }
    // Below ground the item bounces with half its vertical speed reversed; values under 8 stop it,
    // so it settles.
    if(j_2[acc]<40){
      f_2[acc]=-(f_2[acc]>>1);
      if(f_2[acc]>-8 && f_2[acc]<8) f_2[acc]=0;
      j_2[acc]=40;
      ((Transformable)a_6.a_8[node]).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
      return;
    }
    // Each tick while airborne, 8 is taken from f_2 as gravity.
    if(f_2[acc]!=0 || j_2[acc]!=40){
      f_2[acc]-=8;
      j_2[acc]+=f_2[acc];
    }
    if(e_2[acc]>10 || e_2[acc]<-10){
      ((Transformable)a_6.a_8[node]).postRotate(e_2[acc], 0.0F, (float)Math.cos(0.1), (float)Math.sin(0.1));
    }
  }

  // Places the item's node and hides it once it leaves the map.
  public void HandleAcc(int acc){
    int node=80+acc;
    ((Transformable)a_6.a_8[node]).setTranslation(g_2[acc], j_2[acc], k_2[acc]);
    h_2[acc]=(g_2[acc]+797)/1595;
    i_2[acc]=(k_2[acc]+797)/1595;
    // Bounds come before the b_9 lookup so the && never indexes outside the grid; a 0 cell also
    // counts as off the map.
    if(h_2[acc]<0 || h_2[acc]>=ak_2 || i_2[acc]<0 || i_2[acc]>=ak_2 || b_9[h_2[acc]][i_2[acc]]==0){
      ((Node)a_6.a_8[node]).setRenderingEnable(false);
      // Clearing m_2 drops the item from ControlAccs, HandleAccs and CollisionAcc.
      m_2[acc]=0;
    }
  }

  public void PlaceSmk(int x, int y, int z, int angle, int speed){
    // A puff is placed only once d has reached 2; resetting d spaces puffs out.
    if(d<2) return;
    d=0;
    af++;
    // af cycles 0..ae-1, so the oldest puff slot and its node 120+af are reused.
    if(af>=ae) af=0;
    M_2[af]=x;
    N_2[af]=y;
    O_2[af]=z;
    K_2[af]=angle;
    L_2[af]=speed>>1;
    a_14[af]=true;
    int node=120+af;
    ((Node)a_6.a_8[node]).setRenderingEnable(true);
    HandleSmoke(af);
  }

  public void HandleHuman(){
    for(int i=0; i<O; i++){
      HandleHuman(i);
    }
  }
}
