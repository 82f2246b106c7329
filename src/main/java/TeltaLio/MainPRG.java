package TeltaLio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transformable;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.midlet.MIDlet;

import unnamed.Resources;
import unnamed.AudioManager;
import unnamed.TextRenderer;
import unnamed.ModelManager;
import unnamed.GameCanvas;

public class MainPRG extends MIDlet implements Runnable
{
    public byte[] auxPal = new byte[768];
    public String[] a = new String[11];
    public int[] a_2 = new int[11];
    private Display a_3;
    public String[] b;
    public String[] c_2;
    public int[] b_2;
    public GameCanvas a_4;
    public TextRenderer a_5;
    public ModelManager a_6;
    public AudioManager a_7;
    public Resources a_8;
    public int a_9 = 0;
    public int b_3 = 0;
    public int c_3 = 0;
    public int d = 0;
    public int e = 0;
    public boolean a_10 = false;
    public boolean b_4 = false;
    public boolean c_4 = false;
    public int f = 0;
    public int g = 0;
    public int h = 0;
    public int i = 0;
    public int j = 0;
    public int k = 0;
    public int l = 0;
    public int m = 0;
    public int n = 0;
    public int o = 0;
    public int p = 600;
    public int q = 0;
    public float a_11 = 0.0F;
    public float b_5 = 0.0F;
    public int r = 0;
    public int s = 0;
    public int t;
    public int u;
    public boolean d_2 = true;
    public int v;
    public int w;
    public int x = 2;
    public int y;
    public int z;
    public int A;
    public int B;
    public int C;
    public int D;
    public int E;
    public int F;
    public int G;
    public int H;
    public int I;
    public int J;
    public int K;
    public int L;
    public int M = 12;
    /**
     * Sized from M when the object is built; changing M afterwards does not resize these arrays.
     */
    public int[] c_5 = new int[M + 1];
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
    public int N = 7;
    public int[] n_2 = new int[N + 1];
    public int[] o_2 = new int[N + 1];
    public int O = 3;
    public int[] p_2 = new int[O + 1];
    public int[] q_2 = new int[O + 1];
    public int[] r_2 = new int[O + 1];
    public int[] s_2 = new int[O + 1];
    public int[] t_2 = new int[O + 1];
    public int[] u_2 = new int[O + 1];
    public int[] v_2 = new int[O + 1];
    public int[] w_2 = new int[O + 1];
    public int[] x_2 = new int[O + 1];
    public int[] y_2 = new int[O + 1];
    public int[] z_2 = new int[O + 1];
    public int[] A_2 = new int[O + 1];
    public int[] B_2 = new int[O + 1];
    public int[] C_2 = new int[O + 1];
    public int[] D_2 = new int[O + 1];
    public int[] E_2 = new int[O + 1];
    public int[] F_2 = new int[O + 1];
    public int[] G_2 = new int[O + 1];
    public int[] H_2 = new int[O + 1];
    public int[] I_2 = new int[O + 1];
    public int[] J_2 = new int[O + 1];
    public static int P = 1;
    public static int Q = 2;
    public static int R = 3;
    public static int S = 4;
    public static int T = 5;
    public static int U = 0;
    public static int V = 1;
    public static int W = 2;
    public static int X = 3;
    public static int Y = 4;
    public static int Z = 5;
    public static int aa = 6;
    public static int ab = 7;
    public static int ac = 8;
    public static int ad = 9;
    public VertexBuffer[] a_12 = new VertexBuffer[O + 1];
    public VertexArray[] a_13 = new VertexArray[O + 1];
    public int ae = 3;
    public int af = 0;
    public int[] K_2 = new int[ae + 1];
    public int[] L_2 = new int[ae + 1];
    public int[] M_2 = new int[ae + 1];
    public int[] N_2 = new int[ae + 1];
    public int[] O_2 = new int[ae + 1];
    public boolean[] a_14 = new boolean[ae + 1];
    public int ag = 4;
    public int ah = 8;
    public Group[] a_15 = new Group[ag + 1];
    public Group[] b_6 = new Group[ag + 1];
    public Group[] c_6 = new Group[ag + 1];
    /**
     * 680 shorts per car hold 226 vertices of x, y, z.
     */
    public short[][] a_16 = new short[ag + 1][680];
    public short[][] b_7 = new short[ag + 1][680];
    public int[] P_2 = new int[ag + 1];
    public int[] Q_2 = new int[ag + 1];
    public int[] R_2 = new int[ag + 1];
    public int[] S_2 = new int[ag + 1];
    public int[] T_2 = new int[ag + 1];
    public int[] U_2 = new int[ag + 1];
    public int[] V_2 = new int[ag + 1];
    public int[] W_2 = new int[ag + 1];
    public int[] X_2 = new int[ag + 1];
    public int[] Y_2 = new int[ag + 1];
    public int[] Z_2 = new int[ag + 1];
    public int[] aa_2 = new int[ag + 1];
    public int[] ab_2 = new int[ag + 1];
    public int[] ac_2 = new int[ag + 1];
    public int[] ad_2 = new int[ag + 1];
    public int[] ae_2 = new int[ag + 1];
    public int[] af_2 = new int[ag + 1];
    public int[] ag_2 = new int[ag + 1];
    public int[] ah_2 = new int[ag + 1];
    public float[] a_17 = new float[ag + 1];
    public int[] ai = new int[ag + 1];
    public int[] aj = new int[ag + 1];
    public int[] ak = new int[ag + 1];
    public int[] al = new int[ag + 1];
    public int[] am = new int[ag + 1];
    public int[] an = new int[ag + 1];
    public int[] ao = new int[ag + 1];
    public int[] ap = new int[ag + 1];
    public int[] aq = new int[ag + 1];
    public int[] ar = new int[ag + 1];
    public int[] as = new int[ag + 1];
    public int[] at = new int[ag + 1];
    public int[] au = new int[ag + 1];
    public int[] av = new int[ag + 1];
    public int[] aw = new int[ag + 1];
    public int[] ax = new int[ag + 1];
    public int[] ay = new int[ag + 1];
    public int[] az = new int[ag + 1];
    public int[] aA = new int[ag + 1];
    public int[] aB = new int[ag + 1];
    public int[] aC = new int[ag + 1];
    public int[] aD = new int[ag + 1];
    public int[] aE = new int[ag + 1];
    public int[] aF = new int[ag + 1];
    public int[] aG = new int[ag + 1];
    public int[] aH = new int[ag + 1];
    public int[] aI = new int[ag + 1];
    public int[] aJ = new int[ag + 1];
    public float[] b_8 = new float[ag + 1];
    public float[] c_7 = new float[ag + 1];
    public float[] d_4 = new float[ag + 1];
    public float[] e_3 = new float[ag + 1];
    public int ai_2 = 0;
    public int aj_2 = 20;
    public int ak_2 = 28;
    public int al_2 = 8;
    public int[] aK = new int[al_2 + 1];
    public int[] aL = new int[al_2 + 1];
    /**
     * Created with this object as its Runnable during field setup. The constructor starts it, so
     * run() may begin before startApp().
     */
    public Thread th = new Thread(this);
    public byte[][] a_18 = new byte[ak_2][ak_2];
    public byte[][] b_9 = new byte[ak_2][ak_2];
    public byte[][] c_8 = new byte[ak_2][ak_2];
    public byte[][] d_5 = new byte[ak_2][ak_2];
    public byte[][] e_4 = new byte[10][15];
    public byte[][] f_3 = new byte[10][15];
    public byte[][] g_3 = new byte[10][15];
    public boolean e_5 = false;
    public int am_2 = 0;
    public int an_2 = 4;
    public int ao_2 = 4;
    public boolean f_4 = false;
    public int ap_2 = 0;
    public long a_19 = 0L;
    public int aq_2 = 1;
    public boolean g_4 = false;
    public boolean h_3 = false;
    public boolean i_3 = true;
    public int ar_2 = 0;
    public boolean j_3 = true;
    public String[] d_6;
    public int as_2;
    public int at_2;
    public int au_2;
    public int av_2;
    public int aw_2;
    public boolean k_3 = false;
    public boolean l_3 = false;
    public int ax_2 = 0;
    public boolean m_3 = false;
    public boolean n_3 = true;
    public int ay_2 = -100;
    public int az_2 = 1;
    public int aA_2 = 0;
    public int aB_2 = 1;
    public int aC_2 = 650;
    public int aD_2 = 0;
    public int aE_2 = 0;
    public int aF_2 = 0;
    public int aG_2 = 0;
    public int aH_2 = 0;
    public int aI_2 = 0;
    public int aJ_2 = 683;
    public int aK_2;
    public boolean o_3 = false;
    public int aL_2 = 0;
    public int aM = 0;
    public int aN = 0;
    public int aO = 0;
    public boolean p_3 = false;
    public int aP = 0;
    public int aQ = 0;
    public String a_20 = "";
    public int aR = 0;
    public int aS = 0;
    public int aT = 0;
    public int aU = 0;
    public int aV = 0;
    public String b_10 = "";
    public String c_9 = "";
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
    public int bc;
    public int bd;
    public int be;
    public int bf;
    public int bg = 0;
    public boolean t_3 = false;
    public boolean u_3;
    public long c_11 = 0L;
    public boolean v_3 = false;

    public MainPRG() //构造函数
    {
        System.out.println("abc");
        // a_4 is always null here, since no field initialiser sets it.
        if (a_4 == null)
        {
            a_4 = new GameCanvas(this);
            a_3 = Display.getDisplay(this);
            th.start(); 
        }
    }


    public void run()
    {
        ((Canvas)a_4).setFullScreenMode(true);
        Thread.yield(); 
        ((Canvas)a_4).setFullScreenMode(true);
        Thread.yield(); 
        // If MainLoop throws, the loop below never ends, so destroyApp is reached only when
        // MainLoop returns normally.
        try {
            MainLoop();
        }
        catch (Exception e)
        {
            a_5.b_9 = true;
            e.toString();
            while (true) {
                UpdateIMC();
                Thread.yield(); 
            }
        }
        destroyApp(false); 
    }

    public void startApp()
    {
        ((Canvas)a_4).setFullScreenMode(true);
        ((Canvas)a_4).setFullScreenMode(true);
        a_3.setCurrent((Canvas)a_4);
    }


    public void pauseApp()
    {
        if (a_7.a(1)) {
            a_7.b(1);
            a_7.a_2(1);
        }
        a_4.b_2 = true;
        e_5 = false;
        ((MIDlet)this).notifyPaused(); 
    }


    public void destroyApp(boolean param)
    {
        a_7.b(1);
        a_7.a_2(1);
        ((MIDlet)this).notifyDestroyed();
    }

    public void UpdateIMC()
    {
        // e_5 keeps f() from being entered again while it runs. a_4.b_2 is cleared only after f()
        // returns, so the request stays pending until then. pauseApp sets b_2 and clears e_5, so
        // the next call runs f() once.
        if (a_4.b_2 && !e_5)
        {
            e_5 = true;
            f();
            e_5 = false;
            a_4.b_2 = false;
        }
        a_4.a();
        Thread.yield(); 
    }

    // Draws a text bubble that rises from the bottom of the screen; scale1 picks left (-1), centre (0) or right (1)
    public final void a(String text, int scale1)
    {
        // Draws only while a_5.b_9 is set and am_2 is below 180. am_2 grows by 6 per call and is
        // never reset here, so at most 30 calls draw anything.
        if (a_5.b_9 & am_2 < 180)
        { 
            am_2 += 6;
            int w1 = a_5.c(text);
            int h1 = a_5.e;
            // cc is am_2 capped at the text height. With h1 of 12 the first calls give 6, then 12,
            // then stay at 12, so the bubble stops rising.
            int cc = 0;
            if (am_2 < h1)
            {
             cc = am_2; 
            }else{
             cc = h1; 
            }

            // Screens narrower than 176 pixels draw the text 2 pixels higher inside the same box.
            int smallScreen = a_5.n < 176 ? 1 : 0;
            int baseY = (a_5.o - (TextRenderer.c(cc) * h1 >> 6)) + h1;
            if (scale1 == -1)
            {
                
                a_5.a_2.setColor(0);
                a_5.a_2.fillRoundRect(1, baseY - h1 - 5 - cc, w1 + 9, h1 + 6, 8, 8); 
                a_5.a_2.setColor(aA_2, aA_2, 255);
                a_5.a_2.drawRoundRect(1, baseY - h1 - 5 - cc, w1 + 9, h1 + 6, 8, 8);
                if (smallScreen != 0) 
                {
                    a_5.a(text, 5, (baseY - h1 - cc) - 2, 20);
                    return;
                }
                a_5.a(text, 5, baseY - h1 - cc, 20);
                return;
            }
           
            if (scale1 == 1)
            {
                a_5.a_2.setColor(0);
                a_5.a_2.fillRoundRect((a_5.n - w1) - 2, baseY - h1 - 5 - cc, w1 + 9, h1 + 6, 8, 8);
                a_5.a_2.setColor(aA_2, aA_2, 255); 
                a_5.a_2.drawRoundRect((a_5.n - w1) - 2, baseY - h1 - 5 - cc, w1 + 9, h1 + 6, 8, 8);
                if (smallScreen != 0) 
                {
                    a_5.a(text, a_5.n - w1, (baseY - h1) - cc - 2, 20);
                    return;
                }
                a_5.a(text, a_5.n - w1, baseY - h1 - cc, 20);
                return;
            }
            // Any scale1 other than -1, 0 or 1 draws nothing.
            if (scale1 == 0)
            {
                a_5.a_2.setColor(0);
                a_5.a_2.fillRoundRect((a_5.p - (w1 / 2)) - 2, baseY - h1 - 5 - cc, w1 + 9, h1 + 6, 8, 8);
                a_5.a_2.setColor(aA_2, aA_2, 255); 
                a_5.a_2.drawRoundRect((a_5.p - (w1 / 2)) - 2, baseY - h1 - 5 - cc, w1 + 9, h1 + 6, 8, 8);
                if (smallScreen != 0) 
                {
                 a_5.a(text, a_5.p + 3, (baseY - h1) - cc - 2, 17);
                 return; }
              
                
                a_5.a(text, a_5.p + 3, baseY - h1 - cc, 17);
                return;
            }
        }
    }

    public void ResetCarDamage(int carAmount)
    {
        int vertexIndex = 0; 
        // These bounds start at plus or minus 1000 and the loop below only ever raises them.
        ap[carAmount] = 1000; 
        ao[carAmount] = -1000; 
        ar[carAmount] = 1000; 
        aq[carAmount] = -1000; 

        // Restores b_7 from the undamaged copy in a_16, P_2 vertices of three shorts each.
        for (int i = 0; i < P_2[carAmount]; i++) 
        {
            b_7[carAmount][vertexIndex + 0] = a_16[carAmount][vertexIndex + 0]; 
            b_7[carAmount][vertexIndex + 1] = a_16[carAmount][vertexIndex + 1]; 
            b_7[carAmount][vertexIndex + 2] = a_16[carAmount][vertexIndex + 2]; 


            if (aq[carAmount] < a_16[carAmount][vertexIndex + 1])
            {
                aq[carAmount] = a_16[carAmount][vertexIndex + 1]; 
            }
            if (ar[carAmount] < a_16[carAmount][vertexIndex + 1])
            {
                ar[carAmount] = a_16[carAmount][vertexIndex + 1];
            }
            if (ao[carAmount] < a_16[carAmount][vertexIndex + 2]) 
            {
                ao[carAmount] = a_16[carAmount][vertexIndex + 2]; 
            }
            if (ap[carAmount] < a_16[carAmount][vertexIndex + 2]) 
            {
                ap[carAmount] = a_16[carAmount][vertexIndex + 2]; 
            }
            vertexIndex += 3;
        }
        // Clears the damage level and the flag that Damage sets.
        R_2[carAmount] = 0; 
        S_2[carAmount] = 0; 
        // Each car's model sits 9 slots apart starting at slot 150, so car 2 uses slot 168.
        VertexBuffer vertexBuffer = a_6.a_8[150 + carAmount * 9].getVertexBuffer();
        int buffnum = vertexBuffer.getVertexCount(); 
        float[] points = new float[4]; 
        VertexArray vertexArray = vertexBuffer.getPositions(points); 

        // Uploads buffnum vertices from b_7, a count taken from the model, which can differ from
        // the P_2 vertices copied above.
        vertexArray.set(0, buffnum, b_7[carAmount]); 
        
    }


    public void LoadCarVertex(int carCount, String roadPath) //加载车模
    {
        a_5.b_4(roadPath + "/vertexarray.txt");
        int vIndex = 0;
        
        while (!a_5.a_12)
        {  //读取文件赋值到顶点数组
            String line = a_5.a_6();
     
            int x = TextRenderer.a(TextRenderer.a(line, 1, '\t')); 
            int y = TextRenderer.a(TextRenderer.a(line, 2, '\t')); 
            int z = TextRenderer.a(TextRenderer.a(line, 3, '\t')); 

            a_16[carCount][(vIndex + 0)] = (short)(x * a_17[carCount]);
            
            a_16[carCount][(vIndex + 1)] = (short)(y * a_17[carCount]);
            
            a_16[carCount][(vIndex + 2)] = (short)(z * a_17[carCount]); 
            

            vIndex += 3; 
        }
        // The stored count is one less than the lines read: 10 lines leave vIndex at 30 and P_2 at
        // 9. A file of more than 226 lines runs past the 680-short row and throws.
        P_2[carCount] = ((vIndex - 3) / 3);
        System.out.println("CarVertexCount[nCar]:" + P_2[carCount]);
        
        a_5.b();
        VertexBuffer vertexBuffer = a_6.a_8[150 + carCount * 9].getVertexBuffer();
        int buffnum = vertexBuffer.getVertexCount();
        float[] points = new float[4]; 
        vertexBuffer.getPositions(points);

        int vCount = 0; 
        for (int i = 0; i < buffnum; i++)
        {  
          // Converts each coordinate into the vertex array's own units as (value - bias) / scale.
          // M3G's getPositions fills points[0] with the scale and points[1..3] with the x, y, z
          // bias. The 1.0E-4 keeps a zero scale from dividing by zero. Example: scale 0.5, bias
          // 10, value 110 gives 100 / 0.5001, truncated to 199.
          for (int j = 0; j < 3; j++) a_16[carCount][vCount + j] = (short)((a_16[carCount][vCount + j] - points[(j + 1)]) / (points[(0)] + 1.0E-4D));

          vCount += 3;

        }
        // Order matters: a_16 must already be in vertex units before ResetCarDamage copies it into
        // b_7 and uploads it.
        ResetCarDamage(carCount);
    }

    //车碰撞
    public void Damage(int carAmount, int X, int Y, int bellVolume, int effectParam) 
    {   
        // A hit starts a cooldown of 10, and further hits are ignored until T_2 is back to 0. This
        // method only ever sets it.
        if (T_2[carAmount] > 0)
          return; 
        T_2[carAmount] = 10; 

        if (effectParam > 10) 
            effectParam = 10; 

        // effectParam is capped at 10, so one hit adds at most 3 to R_2, values below 3 add
        // nothing, and R_2 never exceeds 5.
        R_2[carAmount] += effectParam / 3; 
        if (R_2[carAmount] > 5) 
            R_2[carAmount] = 5; 

        VertexBuffer vertexBuffer = a_6.a_8[150 + carAmount * 9].getVertexBuffer();
        int bufferCount = vertexBuffer.getVertexCount(); 
        float[] points = new float[4]; 
        VertexArray vertexArray = vertexBuffer.getPositions(points); 

        int Xa = (int)(X * c_7[carAmount] + Y * b_8[carAmount]); 
        // Ya adds the bias points[3] and recalcY subtracts it again, so it cancels. The hit point
        // ends up in the x-z plane in vertex units, matching vx and vy below, which read indices 0
        // and 2.
        int Ya = (int)(X * b_8[carAmount] - Y * c_7[carAmount] + points[3]); 

        int recalcX = (int)((Xa - points[1]) / (points[0] + 1.0E-4D));
        int recalcY = (int)((Ya - points[3]) / (points[0] + 1.0E-4D));
        // The radius and the 30-unit height limit are converted into vertex units with the same
        // scale as the positions.
        int collisionRadius = (int)(bellVolume / (points[0] + 1.0E-4D)) >> 7;
        int offsetA = (int)(points[3] / (points[0] + 1.0E-4D)); 
        int maxColHeight = (int)(30.0D / (points[0] + 1.0E-4D)); 
        // This y shift is applied to every hit vertex and is 0 when a_5.e(3) returns 1.
        int damageIndex = (a_5.e(3) - 1) * (maxColHeight >> 2); 
        int realR = collisionRadius * collisionRadius; 

        int vCount = 0; 
        
        // Every write into b_7 below is computed from the undamaged positions in a_16. A vertex
        // hit twice gets the same dent, not a deeper one, and vertices outside the radius keep
        // whatever b_7 already held.
        for (int i = 0; i < bufferCount; i++) { 
            int vx = a_16[carAmount][vCount + 0]; 
            int vy = a_16[carAmount][vCount + 2]; 

            // The differences and the radius are both shifted right by 7, so the circle test works
            // at 1/128 scale and the squares stay within int range for short coordinates.
            int dx = vx - recalcX >> 7; 
            int dz = vy - recalcY >> 7; 

            if (dx * dx + dz * dz < realR) { 
                if ((TextRenderer.d(vx) + offsetA > TextRenderer.d(vy)) && (TextRenderer.d(vy) < maxColHeight << 3)) {
                    b_7[carAmount][(vCount + 0)] = (short)((TextRenderer.d(vx) - (maxColHeight >> 1)) * TextRenderer.c(vx));
                } else  {
                    b_7[carAmount][(vCount + 2)] = (short)((TextRenderer.d(vy) - maxColHeight) * TextRenderer.c(vy)); 
                }

                // S_2 is only set to 1 here and is cleared by ResetCarDamage.
                if (vy > 20000)
                    S_2[carAmount] = 1; 

                int heightY = a_16[carAmount][(vCount + 1)]; 
                b_7[carAmount][(vCount + 1)] = (short)(heightY + damageIndex); 
            } 

            vCount += 3; 
        }  

        vertexArray.set(0, bufferCount, b_7[carAmount]); 
    }

   
    public void LoadArrow(String numPlane)  
    {
      a_6.d = 68;
      a_6.a(105, 0, 0, "/data/acc/arrow/plane.m3g", numPlane + "/T_64X64.png", true, true, false, null, null);
      a_6.a_7[105].setPerspectiveCorrectionEnable(false);
      ((Group)a_6.a_15).addChild(a_6.a_8[105]);
      ((Node)a_6.a_8[105]).setRenderingEnable(true);
      ((Transformable)a_6.a_8[105]).setScale(0.4F, 0.8F, 0.8F);
      a_6.a_9[105].setLayer(15);
    }

    public void LoadGeneric(int roadModel, String numPlaence, int tag)
    {
      a_6.d = tag;
      int roadNum = roadModel;

      a_6.a(roadNum, 0, 0, "/data/acc/arrow/plane.m3g", numPlaence + "/T_64X64.png", true, true, false, null, null);
      // Perspective correction is on only while c_3 is below 2.
      a_6.a_7[roadNum].setPerspectiveCorrectionEnable(c_3 < 2);
      ((Group)a_6.a_15).addChild(a_6.a_8[roadNum]);
      ((Node)a_6.a_8[roadNum]).setRenderingEnable(true);
      ((Transformable)a_6.a_8[roadNum]).setScale(3.0F, 3.0F, 3.0F);
      a_6.a_9[roadNum].setLayer(10);
    }


    //烟雾特效
    public void LoadSmoke(String numPlane)  
    {
      a_6.d = 65;
      // Loads ae planes into slots from 120 upward. Only slot 120 passes 0, 0 as the second and
      // third arguments; the rest pass 120, 120.
      for (int i = 0; i < ae; i++)
      {
        int modelIndex = 120 + i;
        if (modelIndex == 120)
        a_6.a(120, 0, 0, "/data/acc/arrow/plane.m3g", numPlane + "/T_64X64.png", true, false, false, null, null);
        else {
            a_6.a(modelIndex, 120, 120, "/data/acc/arrow/plane.m3g", numPlane + "/T_64X64.png", true, false, false, null, null); 
        }

        a_6.a_9[modelIndex].setLayer(15);
        a_6.a_7[modelIndex].setPerspectiveCorrectionEnable(false);
        ((Group)a_6.a_15).addChild(a_6.a_8[modelIndex]);
        ((Node)a_6.a_8[modelIndex]).setRenderingEnable(true);
      }

      b(120, 250, 250, 250);
    }

 
}
