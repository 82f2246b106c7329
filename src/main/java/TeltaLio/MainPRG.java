package TeltaLio;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Transformable;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.midlet.MIDlet;

import unnamed.KeyInput;
import unnamed.AudioManager;
import unnamed.TextRenderer;
import unnamed.ModelManager;
import unnamed.GameCanvas;

public class MainPRG extends MIDlet implements Runnable
{
    public byte[] auxPal = new byte[768];
    /**
     * The score tables hold 11 entries though only 10 are listed, so the shift in a_3 can move the
     * tenth entry into index 10 without going out of bounds.
     */
    // Text
    public String[] a = new String[11];
    public int[] a_2 = new int[11];
    private Display a_3;
    public String[] b; //тексты с сообщениями
    public String[] c_2;
    public int[] b_2;
    public GameCanvas a_4;
    public TextRenderer a_5;
    public ModelManager a_6;
    public AudioManager a_7;
    public KeyInput a_8;
    public int a_9 = 0; //машина игрока
    // type of the player car
    public int b_3 = 0;
    public int c_3 = 0;
    public int d = 0;
    public int e = 0;
    // night mode: palettes and front lights
    public boolean a_10 = false;
    // fog mode
    public boolean b_4 = false;
    // map lines are read without mirroring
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
    // player and delivery world positions
    public int o = 0;
    public int p = 600;
    public int q = 0;
    public float a_11 = 0.0F;
    public float b_5 = 0.0F;
    public int r = 0; // throttle step, -1..3
    public int s = 0; // ticks until the throttle step may change again
    public int t;
    public int u;
    public boolean d_2 = true;
    public int v;
    public int w;
    public int x = 2;
    // id of the map file
    public int y;
    public int z;
    public int A; //очки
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
    public int M = 12; //Quantas unidades podem aparecer ao mesmo tempo?
    /**
     * These three arrays are indexed by the running count of loaded street objects, not by object
     * type. M must be at least the highest count LoadAccs can reach.
     */
    /**
     * Sized from M when the object is built; changing M afterwards does not resize these arrays.
     */
    public int[] c_5 = new int[M + 1]; //posição específica no grid de cada objeto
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
    public int[] m_2 = new int[M + 1]; //Slots available list
    /**
     * N is declared before n_2 and o_2 on purpose: field initialisers run in source order, so
     * moving it below them would size both arrays from 0 and give them length 1.
     */
    public int N = 7;
    public int[] n_2 = new int[N + 1];
    public int[] o_2 = new int[N + 1];
    public int O = 3;
    public int[] p_2 = new int[O + 1]; //угол движения персонажа 
    public int[] q_2 = new int[O + 1]; //скорость движения персонажа
    public int[] r_2 = new int[O + 1]; //скорость прыжка персонажа
    // humans: position and state
    public int[] s_2 = new int[O + 1]; //координата X
    public int[] t_2 = new int[O + 1]; //высота прыжка персонажа
    public int[] u_2 = new int[O + 1]; //координата Y
    public int[] v_2 = new int[O + 1]; //состояние
    public int[] w_2 = new int[O + 1]; //предыдущее состояние
    public int[] x_2 = new int[O + 1];
    public int[] y_2 = new int[O + 1];
    public int[] z_2 = new int[O + 1];
    public int[] A_2 = new int[O + 1];
    public int[] B_2 = new int[O + 1];
    public int[] C_2 = new int[O + 1];
    public int[] D_2 = new int[O + 1]; //целевое передвижение по X
    public int[] E_2 = new int[O + 1]; //целевое передвижение по Y
    public int[] F_2 = new int[O + 1];
    public int[] G_2 = new int[O + 1]; //аниматор ходьбы
    public int[] H_2 = new int[O + 1]; //кадр анимации
    public int[] I_2 = new int[O + 1];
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
    /**
     * These hold one entry per car index, filled by LoadHuman so that SetHumanFrame can rewrite
     * the sprite's texture coordinates in place.
     */
    public VertexBuffer[] a_12 = new VertexBuffer[O + 1];
    public VertexArray[] a_13 = new VertexArray[O + 1];
    // smoke puffs: angle, speed, position and active flag
    public int ae = 3;
    public int af = 0;
    public int[] K_2 = new int[ae + 1];
    public int[] L_2 = new int[ae + 1];
    public int[] M_2 = new int[ae + 1];
    public int[] N_2 = new int[ae + 1];
    public int[] O_2 = new int[ae + 1];
    public boolean[] a_14 = new boolean[ae + 1];
    /**
     * Instance fields initialise in the order written, so ag must stay above the per-car
     * arrays; each array then gets ag + 1 = 5 slots, and moving this line below them
     * would size every one to 1.
     */
    public int ag = 4;
    public int ah = 8;
    public Group[] a_15 = new Group[ag + 1];
    public Group[] b_6 = new Group[ag + 1]; //группы узлов машин
    public Group[] c_6 = new Group[ag + 1];
    /**
     * 680 shorts per car hold 226 vertices of x, y, z.
     */
    public short[][] a_16 = new short[ag + 1][680];
    public short[][] b_7 = new short[ag + 1][680];
    public int[] P_2 = new int[ag + 1];
    public int[] Q_2 = new int[ag + 1];
    // cars
    public int[] R_2 = new int[ag + 1];
    public int[] S_2 = new int[ag + 1];
    public int[] T_2 = new int[ag + 1]; //таймер, уменьшается каждый кадр
    public int[] U_2 = new int[ag + 1];
    public int[] V_2 = new int[ag + 1];
    // squared distance from each car to the player
    public int[] W_2 = new int[ag + 1];
    public int[] X_2 = new int[ag + 1];
    public int[] Y_2 = new int[ag + 1];
    public int[] Z_2 = new int[ag + 1]; //ячейка игрового поля по X
    public int[] aa_2 = new int[ag + 1]; //ячейка игрового поля по Y
    public int[] ab_2 = new int[ag + 1];
    public int[] ac_2 = new int[ag + 1];
    public int[] ad_2 = new int[ag + 1]; //сглаженное направление машины
    public int[] ae_2 = new int[ag + 1]; //направление машины
    public int[] af_2 = new int[ag + 1]; //вращение машины
    public int[] ag_2 = new int[ag + 1];
    public int[] ah_2 = new int[ag + 1]; //скорость машины
    public float[] a_17 = new float[ag + 1];
    public int[] ai = new int[ag + 1]; //угол
    public int[] aj = new int[ag + 1]; //положение по X
    public int[] ak = new int[ag + 1];
    public int[] al = new int[ag + 1];
    public int[] am = new int[ag + 1];
    public int[] an = new int[ag + 1]; //положение по Y
    public int[] ao = new int[ag + 1];
    public int[] ap = new int[ag + 1];
    public int[] aq = new int[ag + 1];
    public int[] ar = new int[ag + 1];
    public int[] as = new int[ag + 1]; // previous X position
    public int[] at = new int[ag + 1];
    public int[] au = new int[ag + 1]; // previous Z position
    public int[] av = new int[ag + 1];
    public int[] aw = new int[ag + 1];
    public int[] ax = new int[ag + 1];
    public int[] ay = new int[ag + 1];
    public int[] az = new int[ag + 1];
    public int[] aA = new int[ag + 1];
    public int[] aB = new int[ag + 1]; //поворот руля
    public int[] aC = new int[ag + 1];
    //IDs dos carros, 0 é o player
    public int[] aD = new int[ag + 1]; // car type
    public int[] aE = new int[ag + 1];
    public int[] aF = new int[ag + 1];
    //высота под колесом
    public int[] aG = new int[ag + 1]; // wheel heights: front left, front right, rear left, rear right
    public int[] aH = new int[ag + 1]; //высота под колесом
    public int[] aI = new int[ag + 1]; //высота под колесом
    public int[] aJ = new int[ag + 1]; //высота под колесом
    public float[] b_8 = new float[ag + 1];
    public float[] c_7 = new float[ag + 1];
    public float[] d_4 = new float[ag + 1]; //значения sin(heading) у игрока, для кеширования
    public float[] e_3 = new float[ag + 1]; //значения cos(heading) у игрока, для кеширования
    // offset of the map inside the tile grid
    public int ai_2 = 0; //граница карты
    // size of the map read from the file
    public int aj_2 = 20;
    // size of the tile grid
    /**
     * Side of the square grid; one cell is 1595 world units throughout.
     */
    public int ak_2 = 28; //размер карты
    // number of tile types
    /**
     * Number of kinds. Per-kind arrays have al_2+1 entries so kinds can index 1..al_2.
     */
    public int al_2 = 8; //max tipos
    // node count and first node id for each tile type
    public int[] aK = new int[al_2 + 1]; //quantas unidades tem pra cada tipo
    public int[] aL = new int[al_2 + 1]; //posição base (offset) de cada tipo
    /**
     * Created with this object as its Runnable during field setup. The constructor starts it, so
     * run() may begin before startApp().
     */
    public Thread th = new Thread(this);
    public byte[][] a_18 = new byte[ak_2][ak_2];
    /**
     * Map grid of ak_2 by ak_2 cells, indexed by (coordinate+797)/1595.
     */
    public byte[][] b_9 = new byte[ak_2][ak_2];
    public byte[][] c_8 = new byte[ak_2][ak_2];
    public byte[][] d_5 = new byte[ak_2][ak_2];
    /**
     * Indexed [kind][slot], so kinds stay below 10 and slots below 15.
     */
    public byte[][] e_4 = new byte[10][15]; //slots usados dos recursos[kind,id]
    public byte[][] f_3 = new byte[10][15];
    public byte[][] g_3 = new byte[10][15];
    public boolean e_5 = false;
    public int am_2 = 0;
    // car types from this one on use the shared chassis texture when f_4 is set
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
    // arrow
    public int aD_2 = 0;
    public int aE_2 = 0;
    public int aF_2 = 0;
    public int aG_2 = 0;
    public int aH_2 = 0;
    public int aI_2 = 0;
    public int aJ_2 = 683;
    public int aK_2;
    public boolean o_3 = false; //для столкновений с препятствиями
    public int aL_2 = 0; //для отталкивания по X
    public int aM = 0; //для отталкивания по Y
    public int aN = 0; //точка, куда идут персонажи, по X
    public int aO = 0; //точка, куда идут персонажи, по Y
    public boolean p_3 = false;
    public int aP = 0; //дистанция до цели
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
    // set while the first car is being loaded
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
        a_4.setFullScreenMode(true);
        Thread.yield(); 
        a_4.setFullScreenMode(true);
        Thread.yield(); 
        // If MainLoop throws, the loop below never ends, so destroyApp is reached only when
        // MainLoop returns normally.
        try {
            MainLoop();
        }
        catch (Exception e)
        {
            a_5.b_9 = true;
            e.printStackTrace();
            while (true) {
                UpdateIMC();
                Thread.yield(); 
            }
        }
        destroyApp(false); 
    }

    public void startApp()
    {
        a_4.setFullScreenMode(true);
        a_4.setFullScreenMode(true);
        a_3.setCurrent(a_4);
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
        // The lower bounds start at 1000 and the upper ones at -1000; the loop below narrows them.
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
            if (ar[carAmount] > a_16[carAmount][vertexIndex + 1])
            {
                ar[carAmount] = a_16[carAmount][vertexIndex + 1];
            }
            if (ao[carAmount] < a_16[carAmount][vertexIndex + 2]) 
            {
                ao[carAmount] = a_16[carAmount][vertexIndex + 2]; 
            }
            if (ap[carAmount] > a_16[carAmount][vertexIndex + 2]) 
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


    public void LoadHuman(int nCar, String nfolder) {
        this.a_6.d = 68;
        int nNdx = 100 + nCar;
        // The previous sprite in this slot is detached first, so a reload never leaves two sprites
        // for the same car in the scene group.
        if (this.a_6.a_8[nNdx] != null) {
            ((Node)this.a_6.a_8[nNdx]).setRenderingEnable(false);
            ((Group)this.a_6.a_15).removeChild(this.a_6.a_8[nNdx]);
            this.a_6.a_9[nNdx] = null;
            this.a_6.a_10[nNdx] = null;
            this.a_6.a_8[nNdx] = null;
        }
        this.a_6.a(nNdx, 0, 0, "/data/acc/arrow/plane.m3g", nfolder + "/T_64X64.png", true, true, false, null, null);
        this.a_6.a_7[nNdx].setPerspectiveCorrectionEnable(false);
        ((Group)this.a_6.a_15).addChild(this.a_6.a_8[nNdx]);
        ((Node)this.a_6.a_8[nNdx]).setRenderingEnable(true);
        this.a_6.a_9[nNdx].setLayer(11);
        // The vertex buffer and its texture array are cached here because SetHumanFrame writes
        // into them directly.
        this.a_12[nCar] = this.a_6.a_8[nNdx].getVertexBuffer();
        this.a_13[nCar] = this.a_12[nCar].getTexCoords(0, null);
        this.H_2[nCar] = 1;
        // -1 never equals a frame number, so the SetHumanFrame call below is not skipped by its
        // guard.
        this.I_2[nCar] = -1;
        this.G_2[nCar] = 1000;
        this.SetHumanFrame(nCar, this.H_2[nCar]);
    }


    public void SetHumanFrame(int nCar, int nFrame) {
        // The guard compares H_2 with I_2 and ignores nFrame, so callers must store the new frame
        // in H_2 before calling. Otherwise the call is skipped.
        if (this.I_2[nCar] == this.H_2[nCar]) {
            return;
        }
        short[] TexCoords = new short[12];
        int nNdx = 100 + nCar;
        this.I_2[nCar] = this.H_2[nCar];
        // Each pair of frames shares a scale and a V range. The second frame of a pair swaps the U
        // values, which mirrors the sprite horizontally.
        if (nFrame == 1 || nFrame == 2) {
            ((Transformable)this.a_6.a_8[nNdx]).setScale(0.2f, 0.2f, 0.65f);
            if (nFrame == 1) {
                TexCoords[0] = 0;
                TexCoords[2] = 0;
                TexCoords[4] = 32;
                TexCoords[6] = 32;
            } else {
                TexCoords[0] = 32;
                TexCoords[2] = 32;
                TexCoords[4] = 0;
                TexCoords[6] = 0;
            }
            TexCoords[1] = 64;
            TexCoords[3] = 0;
            TexCoords[5] = 64;
            TexCoords[7] = 0;
        } else if (nFrame == 3 || nFrame == 4) {
            ((Transformable)this.a_6.a_8[nNdx]).setScale(0.2f, 0.2f, 0.35f);
            if (nFrame == 3) {
                TexCoords[0] = 32;
                TexCoords[2] = 32;
                TexCoords[4] = 64;
                TexCoords[6] = 64;
            } else {
                TexCoords[0] = 64;
                TexCoords[2] = 64;
                TexCoords[4] = 32;
                TexCoords[6] = 32;
            }
            TexCoords[1] = 32;
            TexCoords[3] = 0;
            TexCoords[5] = 32;
            TexCoords[7] = 0;
        } else if (nFrame == 5 || nFrame == 6) {
            ((Transformable)this.a_6.a_8[nNdx]).setScale(0.2f, 0.2f, 0.65f);
            if (nFrame == 5) {
                TexCoords[0] = 32;
                TexCoords[2] = 32;
                TexCoords[4] = 64;
                TexCoords[6] = 64;
            } else {
                TexCoords[0] = 64;
                TexCoords[2] = 64;
                TexCoords[4] = 32;
                TexCoords[6] = 32;
            }
            TexCoords[1] = 64;
            TexCoords[3] = 0;
            TexCoords[5] = 64;
            TexCoords[7] = 0;
        }
        // texture coordinates are in 1/64 units of the sprite sheet
        this.a_13[nCar].set(0, 4, TexCoords);
        // With the 1/64 scale, 32 maps to 0.5 and 64 to 1.0, so each frame covers a half or a full
        // edge of the 64x64 texture.
        this.a_12[nCar].setTexCoords(0, this.a_13[nCar], 0.015625f, null);
    }


    public void KillAccs() {
        // This walks the slot ranges recorded by the last LoadAccs. It must run before LoadAccs
        // overwrites n_2 and o_2.
        for (int nAcc = 0; nAcc <= this.N; ++nAcc) {
            for (int cnt = 0; cnt < this.n_2[nAcc]; ++cnt) {
                int nNdx = this.o_2[nAcc] + cnt;
                this.a_6.b(nNdx);
            }
        }
    }


    public void LoadAccs(String nfolder) {
        String oFileName = "";
        String tFileName = "";
        // Counts shrink as c_3 grows. A count of zero or less loads nothing for that type, because
        // the inner loop never runs.
        this.n_2[1] = 5 - this.c_3;
        this.n_2[2] = 0;
        this.n_2[3] = 0;
        this.n_2[4] = 0;
        this.n_2[5] = 0;
        this.n_2[6] = 0;
        this.n_2[7] = 0;
        // pick three distinct street object types
        int acc1 = 2 + this.a_5.e(6);
        int acc2 = 2 + this.a_5.e(6);
        // These retry loops end only if a_5.e(6) can return at least three distinct values.
        while (acc1 == acc2) {
            acc2 = 2 + this.a_5.e(6);
        }
        int acc3 = 2 + this.a_5.e(6);
        while (acc1 == acc3 || acc2 == acc3) {
            acc3 = 2 + this.a_5.e(6);
        }
        this.n_2[acc1] = 4 - this.c_3;
        this.n_2[acc2] = 4 - this.c_3;
        this.n_2[acc3] = 4 - this.c_3;
        int nAccLoaded = 0;
        for (int nAcc = 0; nAcc <= this.N; ++nAcc) {
            // Types get consecutive node slots from 80, and o_2 records where each type starts.
            // With c_3 = 0 and type 0 empty, five trees take 80 to 84 and the next type starts at
            // 85.
            this.o_2[nAcc] = 80 + nAccLoaded;
            for (int cnt = 0; cnt < this.n_2[nAcc]; ++cnt) {
                int nNdx = this.o_2[nAcc] + cnt;
                this.c_5[nAccLoaded] = nAcc;
                this.l_2[nAccLoaded] = 0;
                float fScale = 1.0f;
                float fScaleY = 1.0f;
                if (this.c_5[nAccLoaded] == 1) {
                    oFileName = "/data/city00/tree1.m3g";
                    tFileName = nfolder + "/tree1_32X32.png";
                    // Only trees get a per-object scale and the l_2 flag. Every other type keeps
                    // 1.0 and 0.
                    fScaleY = 1 + TextRenderer.a(nAccLoaded, 2);
                    fScale = 3 + TextRenderer.a(nAccLoaded, 2);
                    this.l_2[nAccLoaded] = 1;
                }
                if (this.c_5[nAccLoaded] == 2) {
                    oFileName = "/data/acc/street_objects/bidon.m3g";
                    tFileName = "/data/acc/street_objects/bidon_16X16.png";
                }
                if (this.c_5[nAccLoaded] == 3) {
                    oFileName = "/data/acc/street_objects/mailbox.m3g";
                    tFileName = "/data/acc/street_objects/mailbox_16X16.png";
                }
                if (this.c_5[nAccLoaded] == 4) {
                    oFileName = "/data/acc/street_objects/panchina.m3g";
                    tFileName = "/data/acc/street_objects/panchina_16X16.png";
                }
                if (this.c_5[nAccLoaded] == 5) {
                    oFileName = "/data/acc/street_objects/telephonebox.m3g";
                    tFileName = "/data/acc/street_objects/telephone_16X16.png";
                }
                if (this.c_5[nAccLoaded] == 6) {
                    oFileName = "/data/acc/street_objects/woodbox.m3g";
                    tFileName = "/data/acc/street_objects/woodbox_16X16.png";
                }
                if (this.c_5[nAccLoaded] == 7) {
                    oFileName = "/data/acc/street_objects/idrante.m3g";
                    tFileName = "/data/acc/street_objects/idrante_16X16.png";
                }
                this.a_6.d = 68;
                if (cnt == 0) {
                    this.a_6.a(nNdx, this.o_2[nAcc], this.o_2[nAcc], oFileName, tFileName, true, false, false, null, this.a_6.a_18);
                } else {
                    this.a_6.a(nNdx, this.o_2[nAcc], this.o_2[nAcc], oFileName, tFileName, true, false, false, null, this.a_6.a_18);
                }
                ((Transformable)this.a_6.a_8[nNdx]).setScale(fScale, fScaleY, fScale);
                ((Transformable)this.a_6.a_8[nNdx]).setTranslation(0.0f, 0.0f, 0.0f);
                this.a_6.a_7[nNdx].setPerspectiveCorrectionEnable(false);
                // Objects are added to the scene group hidden, so they stay invisible until
                // something enables rendering.
                if (this.a_6.a_8[nNdx] != null) {
                    ((Node)this.a_6.a_8[nNdx]).setRenderingEnable(false);
                }
                this.a_6.a_9[nNdx].setLayer(12);
                this.a_6.a_9[nNdx].setFog(this.a_6.a_18);
                this.a_6.a_8[nNdx].setAppearance(0, this.a_6.a_9[nNdx]);
                ((Group)this.a_6.a_15).addChild(this.a_6.a_8[nNdx]);
                this.j_2[nAccLoaded] = 40;
                ++nAccLoaded;
            }
        }
    }


    public void ResetCarVars(int nCar) {
        this.Q_2[nCar] = 0;
        this.V_2[nCar] = 0;
        this.W_2[nCar] = 0;
        this.X_2[nCar] = 0;
        this.Y_2[nCar] = 0;
        this.Z_2[nCar] = 0;
        this.aa_2[nCar] = 0;
        this.ab_2[nCar] = 0;
        this.ac_2[nCar] = 0;
        this.ad_2[nCar] = 0;
        this.ae_2[nCar] = 0;
        this.af_2[nCar] = 0;
        this.ag_2[nCar] = 0;
        this.ah_2[nCar] = 0;
        this.ai[nCar] = 0;
        this.as[nCar] = 0;
        this.at[nCar] = 0;
        this.au[nCar] = 0;
        this.av[nCar] = 0;
        this.aw[nCar] = 0;
        this.ax[nCar] = 0;
        this.ay[nCar] = 0;
        this.az[nCar] = 0;
        this.aA[nCar] = 0;
        this.aB[nCar] = 0;
        this.aC[nCar] = 0;
        this.aD[nCar] = 0;
        this.aE[nCar] = 0;
        this.aF[nCar] = 0;
        this.aG[nCar] = 0;
        this.aH[nCar] = 0;
        this.aI[nCar] = 0;
        this.aJ[nCar] = 0;
        this.aj[nCar] = 0;
        // aF was zeroed a few lines above, so ak always resets to 90 here.
        this.ak[nCar] = 90 + this.aF[nCar];
        this.an[nCar] = 0;
        this.PositionChassis(nCar, 150 + nCar * 9);
    }


    public void InitCar(int nCar, int nTileX, int nTileY) {
        // each car owns nine consecutive node slots starting at 150
        int nNdx = 150 + nCar * 9;
        // This is a third of the value held by car a_9. If nCar equals a_9, the car divides its
        // own value.
        this.ah_2[nCar] = this.ah_2[this.a_9] / 3;
        this.af_2[nCar] = 0;
        this.Z_2[nCar] = nTileX;
        this.aa_2[nCar] = nTileY;
        this.aA[nCar] = this.a(this.Z_2[nCar], this.aa_2[nCar]);
        this.az[nCar] = this.c(this.Z_2[nCar], this.aa_2[nCar]);
        // Heading in degrees comes from road type az. For any type outside 1 to 11, ad_2 keeps its
        // previous value.
        if (this.az[nCar] == 1 || this.az[nCar] == 3 || this.az[nCar] == 5) {
            this.ad_2[nCar] = 180 * this.a_5.e(2);
        }
        if (this.az[nCar] == 2 || this.az[nCar] == 4 || this.az[nCar] == 6) {
            this.ad_2[nCar] = 90 + 180 * this.a_5.e(2);
        }
        if (this.az[nCar] == 7) {
            this.ad_2[nCar] = 90 * this.a_5.e(4);
        }
        if (this.az[nCar] == 8) {
            this.ad_2[nCar] = 270 + 90 * this.a_5.e(2);
        }
        if (this.az[nCar] == 9) {
            this.ad_2[nCar] = 90 * this.a_5.e(2);
        }
        if (this.az[nCar] == 10) {
            this.ad_2[nCar] = 90 + 90 * this.a_5.e(2);
        }
        if (this.az[nCar] == 11) {
            this.ad_2[nCar] = 180 + 90 * this.a_5.e(2);
        }
        this.ae_2[nCar] = this.ad_2[nCar];
        // 0.017444445 roughly converts degrees to radians. The front tile lies along the heading
        // and the rear tile (X_2, Y_2) lies opposite.
        this.ab_2[nCar] = this.Z_2[nCar] + TextRenderer.c((int)(Math.sin((double)((float)this.ad_2[nCar] * 0.017444445f)) * 10.0));
        this.ac_2[nCar] = this.aa_2[nCar] + TextRenderer.c((int)(Math.cos((double)((float)this.ad_2[nCar] * 0.017444445f)) * 10.0));
        this.X_2[nCar] = this.Z_2[nCar] - TextRenderer.c((int)(Math.sin((double)((float)this.ad_2[nCar] * 0.017444445f)) * 10.0));
        this.Y_2[nCar] = this.aa_2[nCar] - TextRenderer.c((int)(Math.cos((double)((float)this.ad_2[nCar] * 0.017444445f)) * 10.0));
        this.h(nCar);
        int nDX = this.X_2[nCar] - this.Z_2[nCar];
        int nDY = this.Y_2[nCar] - this.aa_2[nCar];
        // Each tile is 1595 world units. The start point is offset sideways from the tile origin
        // by 199 units per unit of rear offset, perpendicular to the heading.
        this.aj[nCar] = this.Z_2[nCar] * 1595 - nDY * 199;
        this.an[nCar] = this.aa_2[nCar] * 1595 + nDX * 199;
        this.ak[nCar] = 90;
        this.HandleCarVars(nCar);
        if (this.a_6.a_8[nNdx + 7] != null) {
            ((Node)this.a_6.a_8[nNdx + 7]).setRenderingEnable(this.a_10);
        }
        if (this.a_6.a_8[nNdx + 8] != null) {
            ((Node)this.a_6.a_8[nNdx + 8]).setRenderingEnable(this.a_10);
        }
        this.PositionChassis(nCar, nNdx);
        this.PositionWheels(nCar, nNdx);
        this.ResetCarDamage(nCar);
    }


    public void InitHuman(int nCar, int nTileX, int nTileY) {
        System.out.println("INIT HUMAN START:" + nCar);
        this.s_2[nCar] = 1595 * nTileX;
        this.t_2[nCar] = 200;
        this.u_2[nCar] = 1595 * nTileY;
        this.q_2[nCar] = this.q_2[this.a_9] / 2;
        // Adding 797 (about half of 1595) rounds to the nearest tile. For tile 3, (4785 + 797) /
        // 1595 = 3.
        this.x_2[nCar] = (this.s_2[nCar] + 797) / 1595;
        this.y_2[nCar] = (this.u_2[nCar] + 797) / 1595;
        if (this.a(this.x_2[nCar], this.y_2[nCar]) == 1) {
            this.F_2[nCar] = this.c(this.x_2[nCar], this.y_2[nCar]);
        } else {
            // F_2 is -1 whenever a(...) does not report 1 for the starting tile.
            this.F_2[nCar] = -1;
        }
        System.out.println("HumRoad[nCar]:" + this.F_2[nCar]);
        // The heading comes from p_2, which must already be set for this car, because nothing here
        // assigns it.
        this.z_2[nCar] = this.x_2[nCar] + TextRenderer.c((int)(Math.sin((double)((float)this.p_2[nCar] * 0.017444445f)) * 10.0));
        this.A_2[nCar] = this.y_2[nCar] + TextRenderer.c((int)(Math.cos((double)((float)this.p_2[nCar] * 0.017444445f)) * 10.0));
        this.B_2[nCar] = this.x_2[nCar] - TextRenderer.c((int)(Math.sin((double)((float)this.p_2[nCar] * 0.017444445f)) * 10.0));
        this.C_2[nCar] = this.y_2[nCar] - TextRenderer.c((int)(Math.cos((double)((float)this.p_2[nCar] * 0.017444445f)) * 10.0));
        int nDX = this.B_2[nCar] - this.x_2[nCar];
        int nDY = this.C_2[nCar] - this.y_2[nCar];
        this.s_2[nCar] = this.x_2[nCar] * 1595 - nDY * 199;
        this.u_2[nCar] = this.y_2[nCar] * 1595 + nDX * 199;
        this.t_2[nCar] = 200;
        System.out.println("INIT CAR END " + nCar);
    }


    public void KillCar(int nCar) {
        int nNdx = 150 + nCar * 9;
        // If the car's group is null, nothing is hidden or cleared, even when some of its slots
        // hold nodes.
        if (this.a_15[nCar] != null) {
            ((Node)this.a_15[nCar]).setRenderingEnable(false);
            ((Group)this.a_6.a_15).removeChild(this.a_15[nCar]);
            // Slots 1 to 4 sit directly in a_15. Slot 5 sits in c_6, and slots 0 and 6 sit in b_6.
            // Each node is detached from the group that holds it.
            if (this.a_6.a_8[nNdx + 1] != null) {
                this.a_15[nCar].removeChild(this.a_6.a_8[nNdx + 1]);
            }
            if (this.a_6.a_8[nNdx + 2] != null) {
                this.a_15[nCar].removeChild(this.a_6.a_8[nNdx + 2]);
            }
            if (this.a_6.a_8[nNdx + 3] != null) {
                this.a_15[nCar].removeChild(this.a_6.a_8[nNdx + 3]);
            }
            if (this.a_6.a_8[nNdx + 4] != null) {
                this.a_15[nCar].removeChild(this.a_6.a_8[nNdx + 4]);
            }
            if (this.c_6[nCar] != null) {
                ((Node)this.c_6[nCar]).setRenderingEnable(false);
                if (this.a_6.a_8[nNdx + 5] != null) {
                    this.c_6[nCar].removeChild(this.a_6.a_8[nNdx + 5]);
                }
                this.a_15[nCar].removeChild(this.c_6[nCar]);
            }
            if (this.b_6[nCar] != null) {
                ((Node)this.b_6[nCar]).setRenderingEnable(false);
                if (this.a_6.a_8[nNdx + 0] != null) {
                    this.b_6[nCar].removeChild(this.a_6.a_8[nNdx + 0]);
                }
                if (this.a_6.a_8[nNdx + 6] != null) {
                    this.b_6[nCar].removeChild(this.a_6.a_8[nNdx + 6]);
                }
                this.a_15[nCar].removeChild(this.b_6[nCar]);
            }
            // All nine slots are hidden and cleared. Slots 7 and 8 are not detached from any group
            // here.
            for (int nPart = 0; nPart <= 8; ++nPart) {
                if (this.a_6.a_8[nNdx + nPart] != null) {
                    ((Node)this.a_6.a_8[nNdx + nPart]).setRenderingEnable(false);
                    if (this.a_6.a_9[nNdx + nPart] != null) {
                        this.a_6.a_9[nNdx + nPart] = null;
                    }
                    if (this.a_6.a_10[nNdx + nPart] != null) {
                        this.a_6.a_10[nNdx + nPart] = null;
                    }
                    if (this.a_6.a_13[nNdx + nPart] != null) {
                        this.a_6.a_13[nNdx + nPart] = null;
                    }
                    this.a_6.a_8[nNdx + nPart] = null;
                }
            }
        }
    }

    
    /**
     * Builds car nCar from a chassis, four wheels, a shadow and optional lights. These are grouped
     * under a_15[nCar] and attached to the root.
     */
    public void LoadCar(int nCar,String path,int typeCar){
    	System.out.println("nCar:" + nCar);
    	a_6.d=68;
        // Each car owns nine consecutive node slots, nBase+0 to nBase+8. Car 0 uses 150 to 158 and
        // car 1 uses 159 to 167. Map tiles take ids 10 to 71, so the two ranges never overlap.
        int nBase=150+nCar*9;
        
        String meshWheel="/data/cars/car01/wheel.m3g";
        
        aD[nCar]=typeCar;
        a_17[nCar]=a_4(nCar);
        // The shared chassis texture comes with a stretched scale of 1.25, 1.2 and 1.01 times
        // a_17. The car's own texture keeps a uniform scale.
        if (typeCar>=an_2 && f_4){
            a_6.a(nBase+0,0,0, path + "/chassis.m3g", "/data/cars/telo.png",true,true,false,null,null);
            ((Transformable)a_6.a_8[nBase+0]).setScale(a_17[nCar]*1.25f, a_17[nCar]*1.2f, a_17[nCar]*1.01f);
        }else{
            a_6.a(nBase+0,0,0, path + "/chassis.m3g", path + "/chassis_64X64.png",true,true,false,auxPal,null);
            ((Transformable)a_6.a_8[nBase+0]).setScale(a_17[nCar], a_17[nCar], a_17[nCar]);
        }
        // M3G draws lower layers first. Here the chassis is 10, the shadow 11, the wheels 12, the
        // lights 14 and the backlight 15.
        a_6.a_9[nBase].setLayer(10);
    	a_6.a_7[nBase+0].setPerspectiveCorrectionEnable(false);
    	
    	Object imgWheel=null;
        
    	String textureWheel=path + "/wheel_32X32.png";        
        
		a_6.a(nBase+1,151,0, meshWheel, textureWheel,true,false,false,null,null);
		a_6.a(nBase+2,151,nBase+1, meshWheel, textureWheel,true,false,false,null,null);
		a_6.a(nBase+3,151,nBase+1, meshWheel, textureWheel,true,false,false,null,null);       
        a_6.a(nBase+4,151,nBase+1, meshWheel, textureWheel,true,false,false,null,null);
                
        a_6.a_7[nBase+1].setPerspectiveCorrectionEnable(false);
        a_6.a_7[nBase+2].setPerspectiveCorrectionEnable(false);
        a_6.a_7[nBase+3].setPerspectiveCorrectionEnable(false);
        a_6.a_7[nBase+4].setPerspectiveCorrectionEnable(false);
                        
        a_6.a_9[nBase+1].setLayer(12);
        a_6.a_9[nBase+2].setLayer(12);
        a_6.a_9[nBase+3].setLayer(12);
        a_6.a_9[nBase+4].setLayer(12);
         
        // c_3 sets the detail level. Below 2 the shadow uses T_64X64 with nodeKind 66; from 2 up
        // it uses the _b texture with nodeKind 68. The backlight and ground light need c_3 below
        // 3, and the front light plane needs it below 2.
        if (c_3<2){
        	a_6.d=66;
            a_6.a(nBase+5, 155, 155, "/data/acc/arrow/plane.m3g", "/data/acc/shadow/T_64X64.png",true,false,false,null,null);
        }else{
        	a_6.d=68;
        	a_6.a(nBase+5, 155, 155, "/data/acc/arrow/plane.m3g", "/data/acc/shadow/T_64X64_b.png",true,false,false,null,null);
        }
        a_6.a_7[nBase+5].setPerspectiveCorrectionEnable(false);
        a_6.a_9[nBase+5].setLayer(11);    
        
        if (c_3<3){
        	a_6.d=65;
        	a_6.a(nBase+6, nBase+6, nBase+6, "/data/acc/arrow/plane.m3g", "/data/acc/backlight/T_64X64.png",true,true,false,null,null);
        	a_6.a_7[nBase+6].setPerspectiveCorrectionEnable(false);
        	a_6.a_9[nBase+6].setLayer(15);
        }
        b(nBase,250,250,250);
	    
        a_15[nCar]=new Group();//create new group car
        b_6[nCar]=new Group();//create new group car
        b_6[nCar].addChild(a_6.a_8[nBase+0]);
                      
        if (c_3<3) {
        	b_6[nCar].addChild(a_6.a_8[nBase+6]);
        	b(nBase+6,70,20,20);
        	((Transformable)a_6.a_8[nBase+6]).setOrientation(0f, 0f, 1f,0f);
        	((Transformable)a_6.a_8[nBase+6]).postRotate(90f, 1f, 0f,0f);
        	((javax.microedition.m3g.Node)a_6.a_8[nBase+6]).setRenderingEnable(true);
        	
        }  
        
        
        c_6[nCar]=new Group();//create new group car        
        c_6[nCar].addChild(a_6.a_8[nBase+5]);
        a_15[nCar].addChild(c_6[nCar]);
        ((Transformable)a_6.a_8[nBase+5]).setTranslation(0.0f, -50.0f, 75.0f);
        ((Transformable)a_6.a_8[nBase+5]).setScale(0.7f, 0.8f, 1.3f);
        ((javax.microedition.m3g.Node)a_6.a_8[nBase+5]).setRenderingEnable(true);
        
        a_15[nCar].addChild(a_6.a_8[nBase+1]);
        a_15[nCar].addChild(a_6.a_8[nBase+2]);
        a_15[nCar].addChild(a_6.a_8[nBase+3]);
        a_15[nCar].addChild(a_6.a_8[nBase+4]);
        a_15[nCar].addChild(b_6[nCar]);
        // Front lights are built for the player car in every mode but only rendered in night mode.
        // Other cars get them only at night.
        if (a_10 || nCar==0) {
        	System.out.println("FrontLight"); 
        	if (c_3<2){
				a_6.a(nBase+7, 157, 157, "/data/acc/arrow/plane.m3g", "/data/acc/frontlight/T_64X64.png",true,false,false,null,null);
	        	System.out.println("FrontLight_1");
				a_6.a_7[nBase+7].setPerspectiveCorrectionEnable(false);
				System.out.println("FrontLight_2");        	
	            b(157,100,100,100);
	        	System.out.println("FrontLight_3");   	
	            ((Transformable)a_6.a_8[nBase+7]).setOrientation(180f, 0f, 1f,0f);
	        	((Transformable)a_6.a_8[nBase+7]).postRotate(90f, 1f, 0f,0f);
	            ((Transformable)a_6.a_8[nBase+7]).setScale(0.7f, 0.3f, 0.5f);
	            ((javax.microedition.m3g.Node)a_6.a_8[nBase+7]).setRenderingEnable(a_10);
	        	System.out.println("FrontLight_4");
	            a_6.a_9[nBase+7].setLayer(14);
	            
	            b_6[nCar].addChild(a_6.a_8[nBase+7]);
	        	System.out.println("FrontLight_5");
        	}   
        	
        	System.out.println("FrontLightGround");
        	
			if (c_3<3){        	
	            a_6.a(nBase+8, 158, 158, "/data/acc/arrow/plane.m3g", "/data/acc/frontlightground/T_64X64.png",true,false,false,null,null);
	        	a_6.a_7[nBase+8].setPerspectiveCorrectionEnable(false);
	            b(158,100,100,100);
	            ((Transformable)a_6.a_8[nBase+8]).setTranslation(0.0f, -45f, -320.0f);
	        	((Transformable)a_6.a_8[nBase+8]).setOrientation(0f, 0f, 1f,0f);
	            ((Transformable)a_6.a_8[nBase+8]).setScale(1f, 1f, 1.4f);
	            if (a_6.a_8[nBase+8]!=null) ((javax.microedition.m3g.Node)a_6.a_8[nBase+8]).setRenderingEnable(a_10);
	            a_6.a_9[nBase+8].setLayer(14);
	            a_15[nCar].addChild(a_6.a_8[nBase+8]);
            }
        }        
        
        ((Transformable)a_6.a_8[nBase+1]).setOrientation(0f, 0.0f, 1.0f, 0.0f);	        
        ((Transformable)a_6.a_8[nBase+2]).setOrientation(180f, 0.0f, 1.0f, 0.0f);
        ((Transformable)a_6.a_8[nBase+3]).setOrientation(0f, 0.0f, 1.0f, 0.0f);
        ((Transformable)a_6.a_8[nBase+4]).setOrientation(180f, 0.0f, 1.0f, 0.0f);
        
		((javax.microedition.m3g.Node)a_6.a_8[nBase+0]).setRenderingEnable(true);
		((javax.microedition.m3g.Node)a_6.a_8[nBase+1]).setRenderingEnable(true);
		((javax.microedition.m3g.Node)a_6.a_8[nBase+2]).setRenderingEnable(true);
		((javax.microedition.m3g.Node)a_6.a_8[nBase+3]).setRenderingEnable(true);
		((javax.microedition.m3g.Node)a_6.a_8[nBase+4]).setRenderingEnable(true);		
        ((Group)a_6.a_15).addChild(a_15[nCar]);  
        ((javax.microedition.m3g.Node)a_15[nCar]).setRenderingEnable(true);
        
        PositionWheels(nCar, nBase);
        PositionLights(nCar, nBase);
        LoadCarVertex(nCar, path);
	}

    /////////////////////
    public void KillMap(){
        int ii=0;
        // clear the tile grid
    	for (int j=0;j<ak_2;j++)
        {
            for (int i=0;i<ak_2;i++)
            {
            	a_18[i][j]=0;
            	b_9[i][j]=0;
            	c_8[i][j]=0;
            	d_5[i][j]=0;
            }
        }    
        // remove the nodes of every tile type
    	for (int y=1;y<=al_2;y++){
        	for (int x=0;x<aK[y];x++){
        		ii=aL[y] + x;
				a_6.b(ii);
        	}
        }
    	
        KillAccs();
	}


    
    public void LoadMap(String pathMap,String pathData,boolean lowQuality){        
        // Fog mode wins over night mode. Both recolour back1tex.png through auxPal; otherwise the
        // image is loaded into slot 10 unchanged.
        if (this.b_4) {
            a_5.loadPalette(pathData + "/" + "fog.act", auxPal);
            a_5.a_16[10]=a_5.loadImage(pathData + "/" + "back1tex.png",auxPal,1);
        }else if (a_10){
            a_5.loadPalette(pathData + "/" + "night.act", auxPal);
            a_5.a_16[10]=a_5.loadImage(pathData + "/" + "back1tex.png",auxPal,1);
        }else
            a_5.b(10,pathData + "/" + "back1tex.png");
        // sky colours at the top and bottom of the background image
    	int[] tmpRGB=new int[10];
    	// Single pixels are read from column 0: row 0 gives aS and row fontHeight(10)-1 gives aT.
    	a_5.a_16[10].getRGB(tmpRGB, 0, 1, 0, 0, 1, 1);
    	aS=tmpRGB[0];
    	a_5.a_16[10].getRGB(tmpRGB, 0, 1, 0, a_5.a_2(10)-1, 1, 1);
    	aT=tmpRGB[0];
		applyLighting();
    	
		LoadAccs(pathData);
        a_6.d=68;
		
		aK[1]=12;//road
		aK[2]=6;//t-junction
		aK[3]=5;//crossroads
		aK[4]=6;//curve
		aK[5]=12;//grass
		aK[6]=7;//building
		aK[7]=7;//building
		aK[8]=7;//building
	
        int ii=10;
        String pathRes="";
        // Node ids are handed out type by type, starting at 10. This makes aL 10, 22, 28, 33, 39,
        // 51, 58, 65, and the last id is 71. Changing a count in aK shifts the ids of every later
        // type.
        for (int y=1;y<=al_2;y++){
        	aL[y]=ii;
        	for (int x=0;x<aK[y];x++){
        		if (x==0){
        			if (y==1) {
        				pathRes=pathMap + "/street1.m3g";
        				if (lowQuality) a_6.a(aL[y], pathData + "/street_128X128.png",null,false,false);
        				else a_6.a(aL[y], 0,0,pathRes,pathData + "/street_128X128.png", false,false,false,null,a_6.a_18);
        			}
        			if (y==2) {
        				pathRes=pathMap + "/crossin-t.m3g";
        				// In low quality the junction and curve types only borrow the road
        				// appearance. For every type, copies beyond x 0 are never added.
        				if (lowQuality) a_6.a_9[aL[y]]=a_6.a_9[aL[1]];
        				else a_6.a(aL[y], 0, aL[1],pathRes,"", false,false,false,null,a_6.a_18);
        			}
        			if (y==3) {
        				pathRes=pathMap + "/crossin.m3g";
        				if (lowQuality) a_6.a_9[aL[y]]=a_6.a_9[aL[1]];
        				else a_6.a(aL[y], 0, aL[1],pathRes,"", false,false,false,null,a_6.a_18);
        			}
        			
        			if (y==4) {
        				pathRes=pathMap + "/curve.m3g";
        				if (lowQuality) a_6.a_9[aL[y]]=a_6.a_9[aL[1]];
        				else a_6.a(aL[y], 0, aL[1],pathRes,"", false,false,false,null,a_6.a_18);
        			}        			
        			
        			if (y==5){
        				pathRes=pathMap + "/grass1.m3g";
        				if (lowQuality) a_6.a(aL[y],pathData + "/grass1_64X64.png",null,false,false);
        				else a_6.a(aL[y], 0,0,pathRes,pathData + "/grass1_64X64.png",false,false,false,null,a_6.a_18);
        			}
        			
        			if (y==6){
				        pathRes=pathMap + "/building1.m3g";
	        			String textureRes=pathData + "/building1_64X64.png";

	        			if (lowQuality) a_6.a(aL[y],textureRes,null,true,false);
	        			else a_6.a(aL[y], 0,0,pathRes,textureRes,true,false,false,null,a_6.a_18);
        			}
        			if (y==7){
				        pathRes=pathMap + "/building1.m3g";
		        			String textureRes=pathData + "/building2_64X64.png";
		        			if (lowQuality) a_6.a(aL[y],textureRes,null,true,false);
		        			else a_6.a(aL[y],0,0,pathRes,textureRes,true,false,false,null,a_6.a_18);
    				}
        			if (y==8){
				        pathRes=pathMap + "/building1.m3g";
		        			String textureRes=pathData + "/building3_64X64.png";
		        			if (lowQuality) a_6.a(aL[y],textureRes,null,true,false);
		        			else a_6.a(aL[y], 0,0,pathRes,textureRes,true,false,false,null,a_6.a_18);
        			}
        			
        		}else{
        			if (!lowQuality){
        				if (y!=6 && y!=7 && y!=8) a_6.a(ii, -1,aL[y], pathRes,"", false,false,false,null,a_6.a_18);
        				else a_6.a(ii, -1,aL[y], pathRes,"", true,false,false,null,a_6.a_18);
        			}
        		}
        		if (y==6 || y==7 || y==8){
	        		// Building height depends on c_3: 0 gives a Y scale of 1.4 and 4 gives 1.0.
	        		float perc=(float)(14-c_3)/10f;
        			((Transformable)a_6.a_8[ii]).setScale(1f, perc, 1f);	    	        			
        		}
        		try	{
	    			if (a_6.a_8[ii]!=null) {
	    				((javax.microedition.m3g.Node)a_6.a_8[ii]).setRenderingEnable(false);
	    				// The node is removed first so that an id already in the scene is not
	    				// attached to the root a second time.
	    				if (((Group)a_6.a_15).getChildCount()>0) ((Group)a_6.a_15).removeChild(a_6.a_8[ii]);
	    				if (aL[y]!=ii){
		    				// Each copy gets its own duplicated Appearance, so its polygon mode
		    				// and appearance changes stay separate from the first node of the
		    				// type.
		    				a_6.a_9[ii]=(Appearance)((Object3D)a_6.a_9[aL[y]]).duplicate();
	    				}
						a_6.a_7[ii].setPerspectiveCorrectionEnable(true);
	    				a_6.a_9[ii].setPolygonMode(a_6.a_7[ii]);
	    				a_6.a_9[aL[y]].setFog(a_6.a_18);
	    				a_6.a_8[ii].setAppearance(0,a_6.a_9[ii]);
	    				((Group)a_6.a_15).addChild(a_6.a_8[ii]);
						}
				} catch (Exception e) {
					e.toString();
					UpdateIMC();
				}
        		ii++;
        		
        	}
    	    UpdateLoading(y, al_2, "");
        }
        
        String pathMaps="/data/maps";
        
        System.out.println(pathMaps + "/map0" + y + ".map");
        a_5.b_4(pathMaps + "/map0" + y + ".map");
    	    
        // With a 28-cell grid and a 20-cell map this is 4. The map sits in the centre with a
        // four-cell border, and the loop below fills that border with 2.
        ai_2=(byte)((ak_2-aj_2)>>1);
    	for (byte ix=0;ix<ak_2;ix++){
            for (byte iy=0;iy<ak_2;iy++){

                a_18[ix][iy]=2;
            }
        }
            
        // each line of the map file is one row; unknown characters become tile 1
        byte tmp;
        String ch; 
        // Exactly aj_2 lines are read, one per map row.
        for (byte ix=0;ix<aj_2;ix++){
        	String buf=a_5.a_6();
        	if (c_4){
        		for (byte iy=0;iy<aj_2;iy++){
        			ch="" + buf.charAt(iy);
        			tmp=(byte)TextRenderer.a(ch);
        			if (tmp==-1) {
        				a_18[(byte)(iy+ai_2)][(byte)(ix+ai_2)]=1;
        			}else{
        				a_18[(byte)(iy+ai_2)][(byte)(ix+ai_2)]=tmp;
        			}
        		}
        	}else{
        		for (byte iy=0;iy<aj_2;iy++){
        			ch="" + buf.charAt(iy);
        			tmp=(byte)TextRenderer.a(ch);
        			if ( tmp==-1 ) {
        				// Without c_4 the columns are mirrored: iy 0 lands at index 23 and iy 19
        				// at index 4. With c_4, iy 0 lands at index 4. Every line needs at least
        				// aj_2 characters, or charAt throws.
        				a_18[(byte)(aj_2 - iy + ai_2 - 1)][(byte)(ix+ai_2)]=1;
        			}else{
        				a_18[(byte)(aj_2 - iy + ai_2 - 1)][(byte)(ix+ai_2)]=tmp;
        			}
        		}
        	}
    	}

        a_5.b();
        w();
    }


    public void UpdateLoading(int cur, int max, String tip) {
        a_5.b_9 = true;
    	a_5.a_2.setClip(0, 0, a_5.n, a_5.o);
        a_5.a_2.setColor(0, 0, 0);
        a_5.a_2.fillRect(0, 0, a_5.n, a_5.o);

        a_5.a_2.setColor(150, 0, 0);
        a_5.a_2.fillRect(5, a_5.q + a_5.a_2(25), a_5.n - 10, 4);

        // The filled width is width*cur/max; for example, 240*3/4 gives 180. max must not be 0.
        // The dark track is drawn first so the unfilled part stays visible.
        a_5.a_2.setClip(0, 0, (a_5.n * cur) / max, a_5.o);
        a_5.a_2.setColor(255, 0, 0);
        a_5.a_2.fillRect(5, a_5.q + a_5.a_2(25), a_5.n - 10, 4);

        // The clip is reset so the caption is not cut off by the progress clip.
        a_5.a_2.setClip(0, 0, a_5.n, a_5.o);
        a_5.b(25, a_5.p, a_5.q, 3);
    	UpdateIMC();
    }

    
    public void UpdateLoadingBar() {
        a_5.b_9 = true;
    	a_5.a_2.setClip(0, 0, a_5.n, a_5.o);
        a_5.a_2.setColor(0, 0, 0);
        a_5.a_2.fillRect(0, 0, a_5.n, a_5.o);

        a_5.a_2.setColor(150, 0, 0);
        a_5.a_2.fillRect(5, a_5.q + a_5.a_2(25), a_5.n - 10, 4);

        // The bar width follows ap_2 out of 16, so the bar fills up and starts again.
        a_5.a_2.setClip(0, 0, (a_5.n * ap_2) / 16, a_5.o);
        a_5.a_2.setColor(255, 0, 0);
        a_5.a_2.fillRect(5, a_5.q + a_5.a_2(25), a_5.n - 10, 4);

        a_5.a_2.setClip(0, 0, a_5.n, a_5.o);
        a_5.b(25, a_5.p, a_5.q, 3);

        // advance the bar every 100 ms
        long curt = System.currentTimeMillis();
        // A zero a_19 marks the first call, which only records the time. After that, ap_2 advances
        // at most once per call, once more than 100 ms have passed, and cycles from 0 to 15.
        if (a_19 == 0) {
            a_19 = curt;
        } else {
            if (curt - a_19 > 100) {
                ap_2++;
                if (ap_2 >= 16) {
                    ap_2 = 0;
                }
                a_19 = curt;
            }
        }
        System.out.println("DARAW LOADRIRRI");
    }

    
    // switches the player car to the given type and reloads it
    public final void a(int st){
    	b_3=st;
    	System.out.println("typeCurCar:" + b_3);
    	// The palette must be in auxPal before LoadCar runs. LoadCar passes auxPal when it loads
    	// the chassis texture outside the shared-texture case.
    	a_5.loadPalette("/data" + "/cars" + "/car0" + b_3 + "/pal_01.act", auxPal);
    	if (u_3) UpdateLoading(2, 4, "");
    	// Slots 150 to 158 are freed before LoadCar fills them again.
    	KillCar(0);
    	if (u_3) UpdateLoading(3, 4, "");
    	LoadCar(0,"/data" + "/cars" + "/car0" + b_3, b_3);
    	if (u_3) UpdateLoading(4, 4, "");
    	if (u_3) {
    		// Only the first load places the car, at cell ai_2+3 (7 with the default sizes).
    		// Clearing u_3 makes later switches skip InitCar and the progress steps.
    		InitCar(0, ai_2+3, ai_2+3);
    		u_3=false;
    	}
    	ResetCarVars(0);
    }


    public void SelectCar() {
        c_3 = a_6.e;
        n();
        a_10 = false;
        aB_2 = 5;
        f_4 = true;
        boolean done = false;
        boolean carchosen = ao_2 < an_2;
        u_3 = true;
        int MenuOption = 1;
        int flash = 0;
        b_3 = 0;
        t_3 = true;
        KillCar(0);
        a_4.a_4 = false;
        a_5.a();
        a_8.b();

        while (!done) {
            a_9 = 0;
            if (MenuOption != b_3) {
                a(MenuOption);
                a_8.b();
                a_5.a();
            }
            aK_2 = ah_2[0];
            // Example: with ai_2 at 0, both values are 1595 * 4 = 6380.
            aj[0] = 1595 * (ai_2 + 4);
            an[0] = 1595 * (ai_2 + 4);
            ak[0] = 90 + aF[0];
            am[0] = 0;
            al[0] = 0;
            ay[0] = 0;
            ax[0] = 0;
            ad_2[0] = 0;
            ae_2[0] = -30;
            aD[0] = MenuOption;

            if (aD[0] < an_2) {
                aB[0] = -15;
            } else {
                aB[0] = 0;
            }

            ControlCam(0);
            HandleCarVars(0);
            int t = MenuOption;
            if (a_8.a(2, true) || a_8.a(54)) {
                a_8.a_3(54, false);
                MenuOption++;
                // Browsing wraps in both directions through slots 1 to ah, and any move clears the
                // chosen marker.
                if (MenuOption > ah) {
                    MenuOption = 1;
                }
                a_5.b_9 = true;
                carchosen = false;
            }
            if (a_8.a(1, true) || a_8.a(52)) {
                a_8.a_3(52, false);
                if (--MenuOption < 1) {
                    MenuOption = ah;
                }
                a_5.b_9 = true;
                carchosen = false;
            }

            if (a_5.b_9) {
                HandleCam();
                HandleCar(0, false);
                b_6[0].setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                a(o, q, t_3);
                a(a_6.a_4, true, 0);
                a_5.a(b[49], 10, a_5.o - a_5.e - 10, 20);
                if (carchosen) {
                    a_5.a(b[49], a_5.p, a_5.o * 2 / 3, 3);
                } else if (aD[0] >= an_2) {
                    a_5.a(b[48], a_5.p, a_5.o * 2 / 3, 3);
                }
                if (t != MenuOption) {
                    a_5.b(26, a_5.n - 1, a_5.o - 1, 40);
                }
                // flash runs through 1 to 9 and then 0, which slides the two side arrows back and
                // forth.
                if (flash++ > 8) {
                    flash = 0;
                }
                a_5.b(27, a_5.n - 10 + flash, a_5.q, 10);
                a_5.b(28, 10 - flash, a_5.q, 6);
                a_5.b(25, a_5.p, a_5.q >> 1, 3);
                a(b[44] + ": *", -1);
                UpdateIMC();
            }
            // only slots below an_2 can be confirmed
            if (aD[0] < an_2) {
                if (a_8.a(5, true) || a_8.a(53)) {
                    a_8.a_3(53, false);
                    done = true;
                }
            }
            // Backing out sets r_3, so the drive loop in MainMenu is skipped and r_3 is then
            // cleared there.
            if ((a_8.a(42)) | (a_8.a())) {
                a_8.a_2();
                a_8.a_3(42, false);
                done = true;
                r_3 = true;
                KillCar(0);
            }

            a_5.b_2(v);
        }
        // ao_2 is reset to an_2 on every exit, so the next call starts with carchosen false.
        ao_2 = an_2;
        a_4.a_4 = true;
        f_4 = false;
        am_2 = 0;
    }


    public final void a() {
        a_7.a(1, "/sound/theme.mid", 0);
        c_3 = a_6.e;
    }


    public final void b() {
        int option = 1;
        a_8.b();
        while (option != 2) {
            aB_2 = 4;
            b_2[1] = 0;
            b_2[2] = 0;
            b_2[3] = 0;
            b_2[4] = 0;
            b_2[5] = 0;
            b_2[6] = 0;
            c_2[1] = " : " + b[0];
            c_2[2] = "";
            c_2[3] = "";
            c_2[4] = "";
            c_2[5] = "";
            c_2[6] = "";
            az_2 = option;
            option = DriveMenu(2, 13, 2);
            // The current language file is reloaded at most once, because g_4 stays set after the
            // first reload when c_3 is above 1.
            if (!g_4 && c_3 > 1) {
                a_5.a("/lang0" + aq_2 + ".txt", -1, -1, b, 0, 3000);
                g_4 = true;
                System.out.println("reloaded langiuage");
            }
            if (option == 1) {
                aq_2++;
                // wrap back to the first language file when the next one is missing
                if (!a_5.a_3("/lang0" + aq_2 + ".txt")) {
                    aq_2 = 1;
                }
                a_5.a("/lang0" + aq_2 + ".txt", -1, -1, b, 0, 3000);
            }
        }
    }


    public final void c() {
        int option = 1;
        // On 208-wide screens, or when j_3 is false, any level that is on is forced to 50,
        // matching the on/off toggle used there.
        if ((a_5.n == 208 | !j_3) && a_7.a_2 > 0) {
            a_7.a_2 = 50;
        }
        int volume = a_7.a_2;
        // With sound off, the remembered level falls back to 50, so toggling on never sets a zero
        // volume.
        if (volume <= 0) {
            volume = 50;
        }
        a_8.b();
        while (option != 2) {
            aB_2 = 4;
            b_2[1] = 0;
            b_2[2] = 0;
            b_2[3] = 0;
            b_2[4] = 0;
            b_2[5] = 0;
            b_2[6] = 0;
            if (a_7.a_2 > 0) {
                c_2[1] = " : " + b[56];
            } else {
                c_2[1] = " : " + b[57];
            }
            c_2[2] = b[14];
            c_2[3] = "";
            c_2[4] = "";
            c_2[5] = "";
            c_2[6] = "";
            az_2 = option;
            if ((option = DriveMenu(1, 8, 2)) == 1) {
                // Toggles between off and the remembered level: with volume 50, 0 becomes 50, and
                // 50 becomes 100, which exceeds 50 and resets to 0.
                a_7.a_2 += volume;
                if (a_7.a_2 > volume) {
                    a_7.a_2 = 0;
                    // When sound is switched off, continue skips the a_7.b(1) call below.
                    continue;
                }
                a_7.b(1);
            }
        }
        h_3 = true;
    }


    // default three-letter name for a new high score entry
    public final String a_2() {
        int pick = a_5.e(11);
        if (pick == 0) {
            return "AAA";
        }
        if (pick == 1) {
            return "BBB";
        }
        if (pick == 2) {
            return "CCC";
        }
        if (pick == 3) {
            return "DDD";
        }
        if (pick == 4) {
            return "EEE";
        }
        if (pick == 5) {
            return "FFF";
        }
        if (pick == 6) {
            return "GGG";
        }
        if (pick == 7) {
            return "HHH";
        }
        if (pick == 8) {
            return "III";
        }
        if (pick == 9) {
            return "JJJ";
        }
        if (pick == 10) {
            return "KKK";
        }
        // Any value of pick outside 0 to 10 gives "LLL".
        return "LLL";
    }


    public void MainMenu() {
        int MenuOption = 1;

        buildDefaultSettings();
        UpdateLoading(14, 27, "");
        loadSettings();
        UpdateLoading(15, 27, "");
        buildSettings();
        UpdateLoading(16, 27, "");
        a();
        UpdateLoading(17, 27, "");

        ao_2 = an_2;
        x();
        a_10 = false;

        // The third argument is false only on the first load, because i_3 is cleared right after.
        LoadMap("/data/city00", "/data/city0" + f, !i_3);
        i_3 = false;
        b();
        c();
        // Music starts only if sound is on, the track isn't already playing and c() has run, since
        // c() sets h_3.
        if (a_7.a_2 > 0 && !a_7.a(1) && h_3) {
            a_7.a(1, a_7.a_2, -1);
        }

        a_8.b();

        while (MenuOption != 5) {
            aB_2 = 4;

            b_2[1] = 0;
            b_2[2] = 0;
            b_2[3] = 0;
            b_2[4] = 0;
            b_2[5] = 0;
            b_2[6] = 0;

            c_2[1] = "";
            c_2[2] = "";
            c_2[3] = "";
            c_2[4] = "";
            c_2[5] = "";
            c_2[6] = "";

            az_2 = MenuOption;
            t_3 = true;

            if ((MenuOption = DriveMenu(0, 1, 5)) == 1) {
                SelectCar();
                d_2 = true;
                // o() repeats until r_3 is set, and r_3 is cleared again so the next start enters
                // the loop.
                while (!r_3) {
                    o();
                }
                r_3 = false;
            }
            if (MenuOption == 2) {
                OptionsMenu();
            }
            if (MenuOption == 3) {
                b("/help0" + aq_2 + ".txt", 68);
            }
            if (MenuOption == 4) {
                a("/about0" + aq_2 + ".txt");
            }
        }
    }


    public void OptionsMenu() {
        int option = 1;
        a_8.b();
        while (option != 5) {
            aB_2 = 4;
            b_2[1] = 0;
            b_2[2] = 0;
            b_2[3] = 0;
            b_2[4] = 0;
            c_2[1] = b[13] + " : " + b[0];
            // Option 2 cycles a_6.e through 1 to 3, so this label index stays between 37 and 39.
            c_2[2] = " : " + b[40 - a_6.e];
            c_2[3] = " : ";
            if (a_5.n != 208 && j_3) {
                // volume shown as a bar of '>' marks
                for (int step = 0; step < a_7.a_2 >> 4; step++) {
                    c_2[3] += ">";
                }
            } else if (a_7.a_2 > 0) {
                c_2[3] += b[56];
            } else {
                c_2[3] += b[57];
            }
            // x cycles through 1 to 3 in option 4, so this label index stays between 37 and 39.
            c_2[4] = " : " + b[36 + x];
            az_2 = option;
            if ((option = DriveMenu(1, 40, 5)) == 1) {
                aq_2++;
                if (!a_5.a_3("/lang0" + aq_2 + ".txt")) {
                    aq_2 = 1;
                }
                a_5.a("/lang0" + aq_2 + ".txt", -1, -1, b, 0, 3000);
            }
            if (option == 2) {
                a_6.e++;
                if (a_6.e > 3) {
                    a_6.e = 1;
                }
            }
            if (option == 3) {
                if (a_5.n != 208 && j_3) {
                    // In bar mode the level moves in steps of 16 and passes 100 after 96, giving
                    // levels 0, 16, up to 96, then back to 0.
                    a_7.a_2 += 16;
                } else {
                    a_7.a_2 += 50;
                }
                if (a_7.a_2 > 100 && a_5.n != 208 && j_3) {
                    a_7.a_2 = 0;
                    a_7.b(1);
                } else if (a_7.a_2 > 50 && (a_5.n == 208 | !j_3)) {
                    a_7.a_2 = 0;
                    a_7.b(1);
                    if (a_5.n == 208 | m_3) {
                        a_7.a_2(1);
                    }
                } else {
                    a_7.b(1);
                    if (a_5.n == 208 | m_3) {
                        a_7.a(1, "/sound/theme.mid", 0);
                    }
                    a_7.a(1, a_7.a_2, -1);
                }
            }
            if (option == 4) {
                x++;
                if (x > 3) {
                    x = 1;
                }
            }
        }
        buildSettings();
    }


    public final void b(String path, int code) {
        d_6 = new String[100];
        a_8.b();
        // The test needs "about" after the first character, which the leading slash in the paths
        // built here gives.
        if (path.indexOf("about") > 0) {
            // Wrap width is the screen width minus one 32nd and a margin: at width 176 with the
            // margin of 8 this is 176 - 5 - 8 = 163.
            a_5.a(path, -1, -1, d_6, 0, a_5.n - (a_5.n >> 5) - 10);
        } else if (a_5.n < 176) {
            a_5.a(path, -1, -1, d_6, 0, a_5.n - (a_5.n >> 5) - 5);
        } else {
            a_5.a(path, -1, -1, d_6, 0, a_5.n - (a_5.n >> 5) - 8);
        }
        av_2 = a_5.a_2(25) + 10;
        as_2 = -5;
        au_2 = 0;
        if (a_5.n < 176) {
            at_2 = (a_5.o - av_2 - a_5.e) / a_5.e;
        } else {
            at_2 = a_5.o / a_5.e;
        }
        // Lines per page never drop below 3, even on short screens or large fonts.
        if (at_2 < 3) {
            at_2 = 3;
        }
        a_8.b();
        a_5.a();
        b(code);
    }


    public final void d() {
        d_6 = new String[100];
        a_8.b();
        d_6[0] = b[46];
        d_6[1] = "-----------------------";
        for (int row = 0; row < 10; row++) {
            // Rows 2 to 11 hold entries "1) " to "10) ", below the header and the divider line.
            d_6[row + 2] = (row + 1) + ") ";
        }
        a_5.m = 12;
        av_2 = a_5.o * 4 / 9 + 10;
        as_2 = -5;
        au_2 = 0;
        if (a_5.n < 176) {
            at_2 = (a_5.o - av_2 - a_5.e) / a_5.e;
        } else {
            at_2 = a_5.o / a_5.e;
        }
        if (at_2 < 3) {
            at_2 = 3;
        }
        a_8.b();
        a_5.a();
        k_3 = true;
        c(68);
        k_3 = false;
    }


    // Finds the high score slot for A, shifting lower entries down; -1 if it doesn't qualify
    public final int a_3() {
        for (int row = 0; row < 10; row++) {
            System.out.println(a[row] + " " + a_2[row]);
        }
        for (int slot = 0; slot < 10; slot++) {
            // The comparison is strict, so a score equal to an existing entry ranks below it, and
            // a score that ties the tenth entry doesn't qualify.
            if (A > a_2[slot]) {
                // The shift runs from the bottom up so each entry is copied before it is
                // overwritten; the slot itself keeps its old value until e() writes the new name
                // and score into it.
                for (int row = 10; row > slot; row--) {
                    a[row] = a[row - 1];
                    a_2[row] = a_2[row - 1];
                }
                for (int row = 0; row < 10; row++) {
                    System.out.println("Updating" + a[row] + " " + a_2[row]);
                }
                return slot;
            }
        }
        return -1;
    }


    public final void e() {
        boolean done = false;
        t_3 = true;
        a_5.a();
        aw_2 = a_5.n >> 5;
        String name = "";
        String cursor = "";
        // The slot is reserved and lower entries are already shifted before the name is typed, so
        // returning early is only safe when no slot was taken.
        int slot = a_3();
        if (slot < 0) {
            return;
        }
        while (!done) {
            if (a_5.b_9) {
                g();
                a_5.b(25, a_5.p, a_5.q >> 1, 3);
                a_5.c();
                // blinking cursor after the typed name
                if (cursor == "<") {
                    cursor = " ";
                } else {
                    cursor = "<";
                }
                int top = a_5.q;
                a_5.a(b[47], a_5.p, top, 3);
                a_5.a_2.setColor(0);
                a_5.a_2.fillRoundRect(5, top + a_5.e - 5, a_5.n - 9, a_5.e + 6, 8, 8);
                a_5.a_2.setColor(aA_2, aA_2, 255);
                a_5.a_2.drawRoundRect(5, top + a_5.e - 5, a_5.n - 9, a_5.e + 6, 8, 8);
                a_5.a((slot + 1) + ") ", 10, a_5.q + a_5.e, 20);
                a_5.a(name + cursor, a_5.p - 25, a_5.q + a_5.e, 20);
                a_5.a(A + "$", a_5.n - 10, a_5.q + a_5.e, 24);
                a_5.d();
                UpdateIMC();
            }
            name = a_8.a(name);
            if (!a_8.a(53) && (a_8.a(5, true) || a_8.a(53) || name.length() > 3)) {
                a_8.a_3(53, false);
                done = true;
            }
            a_5.b_2(v);
        }
        // Pads with spaces and cuts to exactly three characters, so an empty name becomes three
        // spaces and a longer one keeps its first three letters.
        String entry = (name + "    ").substring(0, 3);
        a[slot] = entry;
        a_2[slot] = A;
        ar_2 = 100;
        d_6 = null;
    }


    public final void f() {
        boolean done = false;
        // l_3 blocks re-entry while this screen is already open and is cleared on exit.
        if (l_3) {
            return;
        }
        int volume = a_7.a_2;
        if (volume <= 0) {
            volume = 50;
        }
        a_8.b();
        a_5.a();
        if (a_7.a()) {
            a_7.b(1);
            if (a_5.n == 208 | m_3) {
                a_7.a_2(1);
            }
        }
        l_3 = true;
        // Row selection 1 to 4 applies only when q_3 is set, and with q_3 clear ax_2 is 0 and
        // confirm simply closes the screen.
        if (q_3) {
            ax_2 = 1;
        } else {
            ax_2 = 0;
        }
        while (!done) {
            int rowOffset = ax_2 * a_5.e;
            if (a_5.b_9) {
                a_5.a_2.setColor(0);
                a_5.a_2.fillRect(0, 0, a_5.n, a_5.o);
                if (a_5.a_16[25] != null) {
                    a_5.b(25, a_5.p, 0, 17);
                }
                a_5.c();
                int y = a_5.a_2(25) - 5;
                a_5.a_2.setColor(0);
                if (ax_2 > 0 && !r_3 && q_3) {
                    a_5.a_2.fillRoundRect(5, y + a_5.e + 5 + rowOffset, a_5.n - 9, a_5.e, 8, 8);
                    a_5.a_2.setColor(aA_2, aA_2, 255);
                    a_5.a_2.drawRoundRect(5, y + a_5.e + 5 + rowOffset, a_5.n - 9, a_5.e, 8, 8);
                }
                if (b[10] != null) {
                    a_5.a(b[10], a_5.p, y + a_5.e, 17);
                } else {
                    a_5.a("PAUSE", a_5.p, y + a_5.e, 17);
                }
                if (a_5.n >= 176) {
                    y += a_5.e >> 1;
                }
                if (q_3) {
                    int lineY = y + a_5.e;
                    if (a_5.n < 176) {
                        lineY += a_5.e;
                    }
                    a_5.a(b[6], a_5.p, lineY + a_5.e, 17);
                    lineY += a_5.e;
                    String state;
                    if (a_7.a_2 > 0) {
                        state = ": " + b[56];
                    } else {
                        state = ": " + b[57];
                    }
                    a_5.a(b[8] + state, a_5.p, lineY + a_5.e, 17);
                    lineY += a_5.e;
                    a_5.a(b[3], a_5.p, lineY + a_5.e, 17);
                    lineY += a_5.e;
                    a_5.a(b[5], a_5.p, lineY + a_5.e, 17);
                }
                // The highlight's red and green run from 20 to 200 and wrap, giving a pulsing blue
                // (aA_2, aA_2, 255).
                aA_2 += 20;
                if (aA_2 > 200) {
                    aA_2 -= 200;
                }
                a_5.d();
                UpdateIMC();
            }
            if ((a_8.a(42)) | (a_8.a())) {
                a_8.a_2();
                a_8.a_3(53, false);
                a_8.a_3(42, false);
                done = true;
            }
            if (a_8.a(5, true) || a_8.a(53)) {
                a_8.a_3(53, false);
                if (!q_3) {
                    done = true;
                } else if (ax_2 == 1) {
                    a_8.a_3(42, false);
                    done = true;
                } else if (ax_2 == 2 && !r_3 && q_3) {
                    a_8.a_3(49, false);
                    a_7.a_2 += volume;
                    if (a_7.a_2 > volume) {
                        a_7.a_2 = 0;
                        a_7.b(1);
                        if (a_5.n == 208 | m_3) {
                            a_7.a_2(1);
                        }
                    } else {
                        if (a_5.n == 208 | m_3) {
                            a_7.a(1, "/sound/theme.mid", 0);
                        }
                        a_7.a(1, a_7.a_2, -1);
                    }
                } else if (ax_2 == 3 && !r_3 && q_3) {
                    b("/help0" + aq_2 + ".txt", 68);
                } else if (ax_2 == 4) {
                    done = true;
                    r();
                    q_3 = false;
                }
            }
            // Up and down stop at rows 4 and 1 instead of wrapping.
            if ((a_8.a(4, true) | a_8.a(56)) && !r_3 && q_3) {
                if (ax_2 < 4) {
                    ax_2++;
                }
            } else if ((a_8.a(3, true) | a_8.a(50)) && !r_3 && q_3 && ax_2 > 1) {
                ax_2--;
            }
            a_5.b_2(v);
        }
        // On leaving, music restarts only if sound is on, c() has run and the track isn't already
        // playing.
        if (!a_7.a(1) && h_3 && a_7.a_2 > 0) {
            if (a_5.n == 208 | m_3) {
                a_7.a(1, "/sound/theme.mid", 0);
            }
            a_7.a(1, a_7.a_2, -1);
        }
        l_3 = false;
    }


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
      int target=TextRenderer.a(ad_2[vehicle]*10+e+ae_2[vehicle]*6>>4, 360);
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
      float target=TextRenderer.a((float)(q-an[vehicle]), (float)(o-aj[vehicle]));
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
              g_2[acc]-=aL_2;
              k_2[acc]-=aM;
              // A movable item takes half the vehicle's ah_2; only a hit over 10 either way also
              // sets f_2.
              e_2[acc]=ah_2[vehicle]>>1;
              if(e_2[acc]<-10 || e_2[acc]>10) f_2[acc]=e_2[acc];
              d_3[acc]=(int)TextRenderer.a((float)hitZ, (float)hitX)+180;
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
                d_3[acc]=(int)TextRenderer.a((float)hitZ, (float)hitX)+180;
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
        e_2[acc]-=TextRenderer.c(e_2[acc]);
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


    /**
     * Human i uses scene node 100+i; the humans' arrays have one more slot than O.
     */
    public void HandleHuman(int i) {//HandleHuman
        //put humans
        int node = 100+i;
        int ang = -n;
        ((Transformable)a_6.a_8[node]).setTranslation(s_2[i], t_2[i], u_2[i]);
        a(a_6.a_8[node], 90.0F, 1.0F, 0.0F, 0.0F);
        // Humans in state R or T also take the heading of the current car a_9.
        if(J_2[i]==R || J_2[i]==T){
            ang+=ae_2[a_9];
        }
        // A zero angle skips postRotate.
        if(ang!=0){
            ((Transformable)a_6.a_8[node]).postRotate(ang, 0f, 0f, 1f);
        }
    }


    /**
     * The arrow is node 105; its position and angle come from ControlArrow.
     */
    public void HandleArrow() {//HandleArrow
        //position
        ((Transformable)a_6.a_8[105]).setTranslation(aF_2, aH_2, aG_2);
        a(a_6.a_8[105], 180.0F, 1.0F, 0.0F, 0.0F);
        if(aE_2!=0){
            ((Transformable)a_6.a_8[105]).postRotate(-aE_2, 0f, 1f, 0f);
        }
    }


    public void ControlArrow(int amt) {//ControlArrow
        int dx = aN - aj[a_9];
        int dy = aO - an[a_9];
        // aQ keeps this distance; aE_2 is the heading angle in degrees fed to the sin/cos below.
        int dist = TextRenderer.a((long)dx*dx+(long)dy*dy) >> 6;
        aQ = dist;
        aE_2 = (int)TextRenderer.a((float)dy, (float)dx);
        // 0.017444445 is 3.14/180, a degrees-to-radians factor with pi taken as 3.14.
        aF_2 = o-(int)(a_11*aJ_2 - Math.sin(aE_2*0.017444445F)*aD_2);
        aG_2 = q-(int)(b_5*aJ_2 - Math.cos(aE_2*0.017444445F)*aD_2);
        // aD_2 runs 0, 5, ..., 30 and then back to 0, a seven-tick cycle that offsets the arrow
        // along its heading.
        aD_2+=5;
        if(aD_2>30) aD_2=0;

        if(p_3){
            // aI_2 latches the state so b() is called only when p_3 changes, not on every tick.
            if(aI_2 == 0){//CreateArrowlogic
                aI_2 = 1;
                b(105, 255, 0, 0);
                if(c_3<2) b(106, 128, 0, 0);
                else b(106, 255, 50, 50);
            }
        }else{
            if(aI_2==1){//DeleteArrowlogic
                aI_2=0;
                b(105, 0, 255, 0);
                if(c_3<2) b(106, 0, 128, 0);
                else b(106, 50, 255, 50);
            }
        }
    }//end arrowlogic


    /**
     * d counts ticks, including ticks with no active puff.
     */
    public void ControlSmoke() {//ControlSmoke
        d++;
        for(int i=0; i<ae; i++){
            if(a_14[i]){
                // Nodes are updated only while g is 0, but the motion below runs either way; the
                // node shows the values from before this tick's step.
                if(g==0){
                    HandleSmoke(i);
                }
                ControlSmoke(i);
            }
        }
    }


    public void ControlSmoke(int i) {//ControlSmoke 2
        // The rise speeds up with height: at 100 it climbs 7, at 200 it climbs 10.
        N_2[i]+=4+(N_2[i]>>5);
        M_2[i]+=(int)(Math.sin(K_2[i]*0.017444445F)*L_2[i]);
        O_2[i]+=(int)(Math.cos(K_2[i]*0.017444445F)*L_2[i]);
        // Speed keeps three quarters each tick (16, 12, 9, 7, ...); positive speeds below 4 no
        // longer change.
        L_2[i]-=L_2[i]>>2;
    }


    public void HandleSmoke(int i) {//HandleSmoke
        int node = 120+i;
        // Scale grows linearly with height: 1.0 at 100, 2.0 at 300, and below 1 under 100.
        float size = 1f+(N_2[i]-100)/200f;
        ((Transformable)a_6.a_8[node]).setScale(size, size, size);
        // Past 300 the puff is freed for reuse and its node hidden, but its transform is still
        // written below.
        if(N_2[i]>300){
            a_14[i] = false;
            ((Node)a_6.a_8[node]).setRenderingEnable(false);
            ((Transformable)a_6.a_8[node]).scale(size, size, size);
        }
        ((Transformable)a_6.a_8[node]).setTranslation(M_2[i], N_2[i], O_2[i]);
        a(a_6.a_8[node], 90.0F, 1.0F, 0.0F, 0.0F);
        if(n!=0){
            ((Transformable)a_6.a_8[node]).postRotate(-n, 0f, 0f, 1f);
        }
        // The Y spin angle is height plus X offset, so a rising puff turns as it climbs.
        if(N_2[i]!=0){
            ((Transformable)a_6.a_8[node]).postRotate(N_2[i]+M_2[i], 0f, 1f, 0f);
        }
    }


    public void ControlCarHum(int i) {//ControlCarHum

        //humming
        aK_2 = ah_2[i];
        // Any of the three inputs counts; after it, aB grows by 3 while positive, or halves toward
        // zero and gains 1 while negative (-10 becomes -4).
        boolean W = (a_8.a(1, false)|a_8.a(2)|a_8.a(52));
        if(W){
            a_8.a_3(2, false);
            if(aB[i]>0){
                aB[i] +=3;
            }else{
                aB[i] += -(aB[i]>>1)+1;
            }
        }else{
            boolean S = (a_8.a(2, false)|a_8.a(5)|a_8.a(54));
            if(S){
                a_8.a_3(5, false);
                if(aB[i]<0){
                    aB[i] -=3;
                }else{
                    aB[i] -= (aB[i]>>1)+1;
                }
            }else{
                // With no input aB decays toward zero.
                aB[i] -= TextRenderer.c(aB[i])+(aB[i]>>1);
            }
        }
        // The step cooldown counts down even while r_3 holds the throttle at 0.
        if(s>0){
            s-=1;
        }
        boolean dir = false;
        // While r_3 is set, input is ignored and the step is held at 0.
        if(r_3){
            r = 0;
        }else{
            boolean up = (a_8.a(3, false)|a_8.a(1)|a_8.a(50));
            if(up){
                a_8.a_3(1, false);
                if(ah_2[i]<0){
                    dir = true;
                }else{
                    av[i] = 0;
                }
                // The step changes at most once per 5 ticks while the key stays down.
                if(s<1){
                    if(r<3){
                        r+=1;
                        s = 5;
                    }
                }
            }else{
                boolean down = (a_8.a(4, false)|a_8.a(6)|a_8.a(56));
                if(down){
                    a_8.a_3(6, false);
                    if(ah_2[i]>0){
                        dir = true;
                    }else{
                        av[i] = 0;
                    }
                    if(s<1){
                        if(r>-1){
                            r-=1;
                            s = 5;
                        }
                    }
                }else{
                    // Releasing both keys clears the cooldown, so the next press steps at once.
                    s = 0;
                    av[i] = 0;
                }
            }
        }
        // Taken before the speed changes; the zero check below compares against it.
        int sign = TextRenderer.c(ah_2[i]);
        if(r>0){//accelerate
            // Gain per tick falls as R_2 rises: step 3 with R_2 = 10 adds 150/30 = 5.
            ah_2[i] += r*50/(20+R_2[i]);
        }else if(r<0){//brake or reverse
            // Braking is three times as strong per step: step -1 with R_2 = 10 takes 5.
            ah_2[i] += r*150/(20+R_2[i]);
            // aw is raised to 30 only when braking from standstill or from moving backward.
            if(sign<=0){
                aw[i] = 30;
            }
        }
        if(r == 0 || dir){//slow down when idle or when pushing against the motion
            ah_2[i] -= sign*10;
            if(aw[i]<15){
                aw[i] = 15;
            }
            if(av[i]<5){
                av[i]+=1;
            }
            // When TextRenderer.c of the speed has turned to the negation of its value from before this tick,
            // the speed is set to 0.
            if(TextRenderer.c(ah_2[i])==-sign){
                ah_2[i] = 0;
            }
        }
        // aC is TextRenderer.d of the speed shifted right by 3.
        aC[i] = TextRenderer.d(ah_2[i])>>3;
        HandleCarVars(i);
    }


    /**
     * A wheel counts as touching when its height is above 5; dPos is not used.
     */
    public void PositionChassis(int i, int dPos) {//PositionChassis
        boolean onFL = false, onFR = false, onRL = false, onRR = false;
        int onWheels = 0;
        if(aG[i]>5){
            onFL = true;
            onWheels += 1;
        }
        if(aH[i]>5){
            onFR = true;
            onWheels += 1;
        }
        if(aI[i]>5){
            onRL = true;
            onWheels += 1;
        }
        if(aJ[i]>5){
            onRR = true;
            onWheels += 1;
        }
        // With three or four wheels down, aF is the mean of all four heights: 8, 8, 8 and 4 give
        // 7.
        if(onWheels>2){
            aF[i] = (aG[i]+aH[i]+aI[i]+aJ[i])>>2;
        }else if (onFL && onFR) {
            ay[i] = -6;
        }else if(onRL && onRR){
            ay[i] = 6;
        }else if(onFL && onRL){
            ax[i] = -8;
        }else if(onFR && onRR){
            ax[i] = 8;
        }else if(onFL){
            ay[i] = -6;
            ax[i] = -6;
        }else if(onFR){
            ay[i] = -6;
            ax[i] = 6;
        }else if(onRL){
            ay[i] = 6;
            ax[i] = -6;
        }else if(onRR){
            ay[i] = 6;
            ax[i] = 6;
        }
        // ak follows aF only after the averaging branch; in the tilt branches aF keeps its old
        // value.
        ak[i] = 90+aF[i];
    }


    /**
     * Car types other than 1, 2 and 3 leave the human's position unchanged.
     */
    public void PositionHumanOnCar(int i, int car, int seat) {//PositionHumanOnCar
        if(aD[car]==1){
            // Seats are 32 units apart along X; type 3 uses 30.
            s_2[i] = 32*seat;
            t_2[i] = 30;
            u_2[i] = 100;
        }else if(aD[car]==2){
            s_2[i] = 32*seat;
            t_2[i] = 30;
            u_2[i] = 100;
        }else if(aD[car]==3){
            s_2[i] = 30*seat;
            t_2[i] = 15;
            u_2[i] = 120;
        }
    }


    // factor depending on the car type
    public final float a_4(int i) {
        if(aD[i]==2){
            return 0.98f;
        }
        if(aD[i]==6){
            return 0.98f;
        }
        if(aD[i]==7){
            return 1.0f;
        }
        return 0.98f;
    }


    /**
     * dPos+1..+4 are front left, front right, rear left and rear right, matching aG, aH, aI and
     * aJ; dPos is not used.
     */
    public void PositionWheels(int i, int dPos) {//PositionWheels
        int yPf = -25;
        int yPr = -25;
        // diff moves every wheel by the same amount as the chassis height ak away from 91 plus am.
        int diff = ak[i]-91-am[i];
        // Only types 1 to 8 have wheel offsets; other types leave the wheel nodes where they were.
        if(aD[i]==1){
            ((Transformable)a_6.a_8[dPos+1]).setTranslation(-79f, yPf+aG[i]-diff, 186f);
            ((Transformable)a_6.a_8[dPos+2]).setTranslation(79f, yPf+aH[i]-diff, 186f);
            ((Transformable)a_6.a_8[dPos+3]).setTranslation(-79f, yPr+aI[i]-diff, -37f);
            ((Transformable)a_6.a_8[dPos+4]).setTranslation(79f, yPr+aJ[i]-diff, -37f);
        }else{
            if(aD[i]==2){
                ((Transformable)a_6.a_8[dPos+1]).setTranslation(-64f, yPf+aG[i]-diff, 173f);
                ((Transformable)a_6.a_8[dPos+2]).setTranslation(64f, yPf+aH[i]-diff, 173f);
                ((Transformable)a_6.a_8[dPos+3]).setTranslation(-81f, yPr+aI[i]-diff, -47f);
                ((Transformable)a_6.a_8[dPos+4]).setTranslation(81f, yPr+aJ[i]-diff, -47f);
            }else{
                if(aD[i]==3){
                    ((Transformable)a_6.a_8[dPos+1]).setTranslation(-78f, yPf+aG[i]-diff, 186f);
                    ((Transformable)a_6.a_8[dPos+2]).setTranslation(78f, yPf+aH[i]-diff, 186f);
                    ((Transformable)a_6.a_8[dPos+3]).setTranslation(-79f, yPr+aI[i]-diff, -34f);
                    ((Transformable)a_6.a_8[dPos+4]).setTranslation(79f, yPr+aJ[i]-diff, -34f);
                }else{
                    if(aD[i]==4){
                        ((Transformable)a_6.a_8[dPos+1]).setTranslation(-75f, yPf+aG[i]-diff, 175f);
                        ((Transformable)a_6.a_8[dPos+2]).setTranslation(75f, yPf+aH[i]-diff, 175f);
                        ((Transformable)a_6.a_8[dPos+3]).setTranslation(-77f, yPr+aI[i]-diff, -44f);
                        ((Transformable)a_6.a_8[dPos+4]).setTranslation(77f, yPr+aJ[i]-diff, -44f);
                    }else{
                        if(aD[i]==5){
                            ((Transformable)a_6.a_8[dPos+1]).setTranslation(-71f, yPf+aG[i]-diff, 164f);
                            ((Transformable)a_6.a_8[dPos+2]).setTranslation(71f, yPf+aH[i]-diff, 164f);
                            ((Transformable)a_6.a_8[dPos+3]).setTranslation(-73f, yPr+aI[i]-diff, -39f);
                            ((Transformable)a_6.a_8[dPos+4]).setTranslation(73f, yPr+aJ[i]-diff, -39f);
                        }else{
                            if(aD[i]==6){
                                ((Transformable)a_6.a_8[dPos+1]).setTranslation(-81f, yPf+aG[i]-diff, 203f);
                                ((Transformable)a_6.a_8[dPos+2]).setTranslation(81f, yPf+aH[i]-diff, 203f);
                                ((Transformable)a_6.a_8[dPos+3]).setTranslation(-82f, yPr+aI[i]-diff, -24f);
                                ((Transformable)a_6.a_8[dPos+4]).setTranslation(82f, yPr+aJ[i]-diff, -24f);
                            }else{
                                if(aD[i]==7){
                                    ((Transformable)a_6.a_8[dPos+1]).setTranslation(-77f, yPf+aG[i]-diff, 180f);
                                    ((Transformable)a_6.a_8[dPos+2]).setTranslation(77f, yPf+aH[i]-diff, 180f);
                                    ((Transformable)a_6.a_8[dPos+3]).setTranslation(-79f, yPr+aI[i]-diff, -39f);
                                    ((Transformable)a_6.a_8[dPos+4]).setTranslation(79f, yPr+aJ[i]-diff, -39f);
                                }else{
                                    if(aD[i]==8){
                                        ((Transformable)a_6.a_8[dPos+1]).setTranslation(-78f, yPf+aG[i]-diff, 167f);
                                        ((Transformable)a_6.a_8[dPos+2]).setTranslation(78f, yPf+aH[i]-diff, 167f);
                                        ((Transformable)a_6.a_8[dPos+3]).setTranslation(-78f, yPr+aI[i]-diff, -49f);
                                        ((Transformable)a_6.a_8[dPos+4]).setTranslation(78f, yPr+aJ[i]-diff, -49f);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * carPos+6 is set only while c_3 is below 3, and carPos+7 only when a_10 is set and c_3 is
     * below 2; other car types are left alone.
     */
    public void PositionLights(int i, int carPos) {//PositionLights
        if(aD[i]==1){
            if(c_3<3){
                ((Transformable)a_6.a_8[carPos+6]).setTranslation(0f, 20f, 275f);
                ((Transformable)a_6.a_8[carPos+6]).setScale(0.6f, 0.2f, 0.35f);
            }
            if(a_10){
                if(c_3<2){
                    ((Transformable)a_6.a_8[carPos+7]).setTranslation(0f, 5f, -100f);
                    ((Transformable)a_6.a_8[carPos+7]).setScale(0.65f, 0.4f, 0.45f);
                }
            }
        }else if(aD[i]==2){
            if(c_3<3){
                ((Transformable)a_6.a_8[carPos+6]).setTranslation(0f, 25f, 255f);
                ((Transformable)a_6.a_8[carPos+6]).setScale(0.8f, 0.2f, 0.45f);
            }
            if(a_10){
                if(c_3<2){
                    ((Transformable)a_6.a_8[carPos+7]).setTranslation(0f, 15f, -110f);
                    ((Transformable)a_6.a_8[carPos+7]).setScale(0.75f, 0.4f, 0.45f);
                }
            }
        }else if(aD[i]==3){
            if(c_3<3){
                ((Transformable)a_6.a_8[carPos+6]).setTranslation(0f, -5f, 280f);
                ((Transformable)a_6.a_8[carPos+6]).setScale(0.5f, 0.2f, 0.45f);
            }
            if(a_10){
                if(c_3<2){
                    ((Transformable)a_6.a_8[carPos+7]).setTranslation(0f, 0f, -100f);
                    ((Transformable)a_6.a_8[carPos+7]).setScale(0.65f, 0.4f, 0.45f);
                }
            }
        }else if(aD[i]==4){
            if(c_3<3){
                ((Transformable)a_6.a_8[carPos+6]).setTranslation(0f, 20f, 270f);
                ((Transformable)a_6.a_8[carPos+6]).setScale(0.65f, 0.2f, 0.45f);
            }
            if(a_10){
                if(c_3<2){
                    ((Transformable)a_6.a_8[carPos+7]).setTranslation(0f, 5f, -110f);
                    ((Transformable)a_6.a_8[carPos+7]).setScale(0.65f, 0.4f, 0.45f);
                }
            }
        }else if(aD[i]==5){
            if(c_3<3){
                ((Transformable)a_6.a_8[carPos+6]).setTranslation(0f, 0f, 210f);
                ((Transformable)a_6.a_8[carPos+6]).setScale(0.5f, 0.2f, 0.45f);
            }
            if(a_10){
                if(c_3<2){
                    ((Transformable)a_6.a_8[carPos+7]).setTranslation(0f, 5f, -75f);
                    ((Transformable)a_6.a_8[carPos+7]).setScale(0.65f, 0.4f, 0.45f);
                }
            }
        }else if(aD[i]==6){
            if(c_3<3){
                ((Transformable)a_6.a_8[carPos+6]).setTranslation(0f, 20f, 285f);
                ((Transformable)a_6.a_8[carPos+6]).setScale(0.7f, 0.3f, 0.45f);
            }
            if(a_10){
                if(c_3<2){
                    ((Transformable)a_6.a_8[carPos+7]).setTranslation(0f, 20f, -95f);
                    ((Transformable)a_6.a_8[carPos+7]).setScale(0.7f, 0.4f, 0.45f);
                }
            }
        }else if(aD[i]==7){
            if(c_3<3){
                ((Transformable)a_6.a_8[carPos+6]).setTranslation(0f, 20f, 260f);
                ((Transformable)a_6.a_8[carPos+6]).setScale(0.65f, 0.3f, 0.45f);
            }
            if(a_10){
                if(c_3<2){
                    ((Transformable)a_6.a_8[carPos+7]).setTranslation(0f, -5f, -130f);
                    ((Transformable)a_6.a_8[carPos+7]).setScale(0.65f, 0.4f, 0.45f);
                }
            }
        }else{
            if(aD[i]==8){
                if(c_3<3){
                    ((Transformable)a_6.a_8[carPos+6]).setTranslation(0f, 15f, 255f);
                    ((Transformable)a_6.a_8[carPos+6]).setScale(0.65f, 0.2f, 0.45f);
                }
                if(a_10){
                    if(c_3<2){
                        ((Transformable)a_6.a_8[carPos+7]).setTranslation(0f, 5f, -120f);
                        ((Transformable)a_6.a_8[carPos+7]).setScale(0.65f, 0.4f, 0.45f);
                    }
                }
            }
        }
    }//end LightPositioning

	
	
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
		                   al[i] = TextRenderer.d(ah_2[i]) >> 2;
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
			                   al[i] = TextRenderer.d(ah_2[i]) >> 2;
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
           // Offsets from the centre of the block; shift binds weaker than plus.
           dx = x - (right + left >> 1);
           dy = y - (bottom + top >> 1);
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
	    av[i] -= TextRenderer.c(av[i]);
		int grip = ((ah_2[i] >> 3) + av[i] + TextRenderer.c(ah_2[i]));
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
        af_2[i] -= TextRenderer.c(af_2[i] >> 1);
        ae_2[i] += (af_2[i] >> 2) + TextRenderer.c(aB[i] * ah_2[i]);
        // ad_2 closes 1/(aC+1) of the gap to ae_2 each frame, so aC = 0 snaps it.
        ad_2[i] += (ae_2[i] - ad_2[i]) / (aC[i] + 1);
        ad_2[i] += TextRenderer.c(((ae_2[i] - ad_2[i])));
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
        int dir = TextRenderer.c(ah_2[i]);
        delta = dir * (ad_2[i] - ae_2[i]);
        delta -= ax[i];
        ax[i] += (delta >> 1) - TextRenderer.c(ax[i]);
        if(ax[i] > 8 || ax[i] < -8){
           ah_2[i] -= ah_2[i] >> 5;
           ax[i] = TextRenderer.c(ax[i]) << 3;
        }
        if(am[i] < 2){
           delta = ((ah_2[i] - aK_2) >> 1) - ay[i];
           ay[i] += (delta >> 1) - TextRenderer.c(ay[i]);
        }
        if(ay[i] > 20 || ay[i] < -20)
           ay[i] = 20 * TextRenderer.c(ay[i]);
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
		int side = TextRenderer.c((int)((s_2[i] - aj[a_9]) * e_3[a_9] - (u_2[i] - an[a_9]) * d_4[a_9]));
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
			aP = TextRenderer.a((long)(dx * dx + dy * dy));
		}
		if(v_2[i] == ab){
			J_2[i] = P;
			int carDx = s_2[i] - aj[a_9];
			int carDy = u_2[i] - an[a_9];
			int carDist = TextRenderer.a((long)(carDx * carDx + carDy * carDy));
			// Waiting beside the car gives up when the car's speed is beyond ±10 or it is more
			// than 797 away.
			if(ah_2[a_9] > 10 || ah_2[a_9] < -10 || carDist > 797)
				v_2[i] = Y;
			if(aP < 28){
				v_2[i] = V;
				r_2[i] = 60;
				calcNewDelivery();
			}
		}else if(v_2[i] == U){
			J_2[i] = P;
			int carDx = s_2[i] - aj[a_9];
			int carDy = u_2[i] - an[a_9];
			int carDist = TextRenderer.a((long)(carDx * carDx + carDy * carDy));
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
				int carDist = TextRenderer.a((long)carDx * carDx + (long)carDy * carDy);
				if(!p_3)
					newPassenger(i);
				// Beyond 1595 from the car, the character is replaced by a fresh one waiting at
				// aN/aO.
				if(carDist > 1595){
					LoadHuman(1, "/data/acc/human/human_0" + (a_5.e(7) + 1));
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
			p_2[i] = (int)TextRenderer.a((float)dy, (float)dx);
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
					if((angleDiff = TextRenderer.a(n, 360) - TextRenderer.a(p_2[i], 360)) <= -90 && angleDiff >= -90)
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
				G_2[i] += TextRenderer.d(ah_2[a_9]);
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
		System.out.println("dClock:" + ratio + " / " + F);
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


        public final void calcNewDelivery() {
                int row;
                int col;
                int dx;
                int dz;
                int dist;

                p_3 = false;
                System.out.println("CalcNewDelivery");
                dist = 0;
                row = 0;
                col = 0;

                // pick random road cells until one is far enough from the previous target
                do {
                        do {
                                System.out.println("Searching NewDelivery");
                                dx = a_5.e(aj_2) + 2;
                                dz = a_5.e(aj_2) + 2;
                                // Measured from the previous target, because aN and
                                // aO are only overwritten after both loops end.
                                row = aN - dx * 1595;
                                col = aO - dz * 1595;
                        } while(a_18[dx][dz] != 1);

                        dist = TextRenderer.a((long)(row * row + col * col));
                } while(dist < 3190);

                // Converts a cell to world units at 398 past the cell corner, about a quarter of
                // 1595; cell (5, 7) gives (8373, 11563).
                aN = (dx * 1595 + 398);
                aO = (dz * 1595 + 398);
                ((Transformable)a_6.a_8[106]).setTranslation(aN, 46F, aO);
                F = dist;
                // Adds a distance-based fare and takes away an eighth of the old income. With dist
                // 3190, stage 0, difficulty 2 and income 0: (3190 - 5) / 45 = 70.
                H += (F - (w + 1) * 5) / (25 + x * 10) - (H >> 3);
                G = H;
                System.out.println("CalcNewDelivery:" + aN + "," + aO);
        }


        public final void newPassenger(int carIdx) {
                int cx;
                int cy;
                int dx;
                int dz;
                int distSq;

                p_3 = true;
                distSq = 0;
                cx = 0;
                cy = 0;
                do {
                        do {
                                System.out.println("Searching NewPassenger");
                                cx = a_5.e(aj_2) + 2;
                                cy = a_5.e(aj_2) + 2;
                                dx = aN - cx * 1595;
                                dz = aO - cy * 1595;
                        } while(a_18[cx][cy] != 1);

                        distSq = TextRenderer.a((long)(dx * dx + dz * dz));
                } while(distSq < 6380);

                System.out.println("DistanceVal:" + distSq);
                H += (distSq - (w + 1) * 5) / (25 + x * 10) - (H >> 3);
                aN = (cx * 1595 + 398);
                aO = (cy * 1595 + 398);
                ((Transformable)a_6.a_8[106]).setTranslation(aN, 46F, aO);
                // Z is 5, so this slot is marked as having no target.
                v_2[carIdx] = Z;
        }


        public final void controlCar(int iCar, boolean isAI) {
                if(isAI)
                        ControlCarCPU(iCar);
                else
                        ControlCarHum(iCar);
        }


        public void CarAI(int idx) {
                int angleDiff;

                if(Z_2[idx] != ab_2[idx] || aa_2[idx] != ac_2[idx]) {
                        aA[idx] = a(Z_2[idx], aa_2[idx]);
                        h(idx);
                }
                angleDiff = ((int)TextRenderer.a((float)(an[idx] - V_2[idx]), (float)(aj[idx] - Q_2[idx])) - TextRenderer.a(ae_2[idx], 360));
                // Folds the heading difference toward the -180..180 range before it is used for
                // steering.
                if(angleDiff < -180) angleDiff = 360 + angleDiff;
                else if(angleDiff > 180) angleDiff -= 360;

                at[idx] = 1;
                if(angleDiff > -10 && angleDiff < 10) {
                        // Inside plus or minus 10 degrees the gain is 4/5, so steer stays within
                        // plus or minus 7 and needs no clamp.
                        aB[idx] = (angleDiff << 2) / 5;
                } else {
                        // Right turns use a 4/5 gain and left turns 6/5. A difference of 30 gives
                        // 24, and -30 gives -36, which the clamp cuts to -35.
                        if(angleDiff > 0) aB[idx] = angleDiff * 4 / 5;
                        else aB[idx] = angleDiff * 6 / 5;

                        if(aB[idx] < -35) aB[idx] = -35;
                        else if(aB[idx] > 35) aB[idx] = 35;
                }

                if(CheckCarAhead(idx) > -1) {
                        at[idx] = 2;
                        aw[idx] = 15;
                        // A blocked car sounds its horn for 15, loses an eighth of its speed and
                        // starts smoke only if none is running.
                        ah_2[idx] -= ah_2[idx] >> 3;
                        if(aE[idx] < 1) aE[idx] = 10;
                }
        }


        public void ControlCarCPU(int idx) {
                // aK_2 keeps the speed from before this frame's change.
                aK_2 = ah_2[idx];
                // Acceleration is held off while the cooldown counts down and starts once it is
                // below 0. Full lock (35) cuts the push from 7 to 3.
                if(U_2[idx] < 0) ah_2[idx] += 7 - (Math.abs(aB[idx]) >> 3);
                else U_2[idx]--;
                // Drag of a sixteenth per frame; going straight, speed levels off near 112, where
                // the push of 7 equals speed / 16.
                ah_2[idx] -= ah_2[idx] >> 4;
                aC[idx] = Math.abs(ah_2[idx]) / 30;
                HandleCarVars(idx);
        }


        public int CheckCarAhead(int selCar) {
                int dx;
                int dz;
                int tx;
                int tz;
                int dx_dst;

                // The probe point lies 398 units from the car along the negative of b_8 and c_7.
                dx = (int)(aj[selCar] - b_8[selCar] * 398F);
                dz = (int)(an[selCar] - c_7[selCar] * 398F);
                for(int i = 0; i < ag; i++) {
                        if(selCar == i) continue;
                        tx = aj[i] - dx;
                        tz = an[i] - dz;
                        // 62500 is 250 squared. The first other car inside that radius is
                        // returned, -1 if none, and the car never matches itself.
                        if((dx_dst = tx * tx + tz * tz) < 62500) return i;
                }

                return -1;
        }


        public void HandleCar(int idx, boolean isAI) {
                int offset;

                if(!isAI) {
                        if(Z_2[idx] != ab_2[idx] || aa_2[idx] != ac_2[idx]) {
                                aA[idx] = a(Z_2[idx], aa_2[idx]);
                        }
                        // Human cars make smoke only in phases below 2, with no cooldown, at a
                        // speed beyond plus or minus 2, and with a large tilt or roll, or any tilt
                        // while aA is not 1.
                        if(c_3 < 2 && s == 0 && (ah_2[idx] < -2 || ah_2[idx] > 2)
                           && (ax[idx] < -7 || ax[idx] > 7 || ay[idx] < -3 || ay[idx] > 3 || ax[idx] != 0 && aA[idx] != 1)) {
                                int smokeOffset = 50 * TextRenderer.c(ah_2[idx]);
                                PlaceSmk((int)(aj[idx] + b_8[idx] * smokeOffset), ak[idx], (int)(an[idx] + c_7[idx] * smokeOffset), ae_2[idx], ah_2[idx] >> 1);
                        }
                } else {
                        CarAI(idx);
                        if(b_9[Z_2[idx]][aa_2[idx]] == 0 && b_2(idx)) g(idx);
                }
                int dx = Math.abs(aj[idx] - o);
                int dz = Math.abs(an[idx] - q);
                W_2[idx] = dx * dx + dz * dz;
                aF[idx] = 0;

                // 10176100 is 3190 squared: cars beyond two cells from the player are hidden and
                // skip all transform work.
                if(W_2[idx] < 10176100) {
                        // Each car owns nine consecutive scene slots starting at 150 + idx * 9;
                        // car 2 uses 168 to 176. Slots 1 to 4 are wheels, 6 follows the horn and 7
                        // and 8 are toggled by the smoke timer.
                        offset = 150 + idx * 9;
                        // The horn fades by 4 per frame and is clamped at 0, so a value of 15
                        // lasts four frames.
                        if(aw[idx] > 0) aw[idx] -= 4;
                        if(aw[idx] < 0) aw[idx] = 0;
                        if(c_3 < 3) {
                                ((Node)a_6.a_8[offset + 6]).setRenderingEnable((aw[idx] != 0 || a_10) && S_2[idx] == 0);
                                // Below 15 the colour leans red (100 + h*8, h*4, h*2); from 15 up
                                // all three channels are h*8, which is 120 at 15.
                                if(aw[idx] < 15)
                                        b(offset + 6, 100 + (aw[idx] << 3), aw[idx] << 2, aw[idx] << 1);
                                else
                                        b(offset + 6, aw[idx] << 3, aw[idx] << 3, aw[idx] << 3);
                        }
                        if(am[idx] > 0) {
                                am[idx] += al[idx];
                                // Each frame the height grows by the velocity, then the velocity
                                // drops by 10.
                                al[idx] -= 10;
                                ay[idx] = TextRenderer.c(al[idx] >> 3) << 3;
                        }
                        if(am[idx] <= 0) {
                                // On landing a quarter of the velocity is reflected upward.
                                // Setting height to 1 keeps the bounce branch running next frame
                                // until the value from TextRenderer.d falls below 10.
                                al[idx] = -(al[idx] >> 2);
                                if(TextRenderer.d(al[idx]) < 10) {
                                        am[idx] = 0;
                                        al[idx] = 0;
                                } else {
                                        am[idx] = 1;
                                }
                        }
                        ((Transformable)a_15[idx]).setTranslation(aj[idx], ak[idx], an[idx]);
                        a(a_15[idx], ae_2[idx], 0.0F, 1.0F, 0.0F);
                        ((Transformable)a_6.a_8[offset + 5]).setTranslation(15F * b_8[idx], -47 + aF[idx], 75F + (float)(0.27 * c_7[idx]));
                        ((Transformable)a_6.a_8[offset + 5]).setScale(0.14F * (5F + Math.abs(b_8[idx])), 0.9F, 0.25F * (5F + Math.abs(c_7[idx])));

                        // 5716881 is 2391 squared, about one and a half cells; past that the four
                        // wheel nodes are hidden.
                        if(W_2[idx] < 5716881) {
                                if(idx == a_9) CheckWheelsLevels(idx);
                                else aG[idx] = aH[idx] = aI[idx] = aJ[idx] = 0;
                                for( int i = 1; i <= 4; i++) ((Node)a_6.a_8[offset + i]).setRenderingEnable(true);
                                // 2544025 is 1595 squared, so wheel spin and steering are only
                                // drawn within one cell.
                                if(W_2[idx] < 2544025 && c_3 < 3) {
                                        ((Transformable)a_6.a_8[offset + 1]).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                                        ((Transformable)a_6.a_8[offset + 2]).setOrientation(180F, 0.0F, 1.0F, 0.0F);
                                        ((Transformable)a_6.a_8[offset + 3]).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                                        ((Transformable)a_6.a_8[offset + 4]).setOrientation(180F, 0.0F, 1.0F, 0.0F);
                                        if(ai[idx] != 0) {
                                                ((Transformable)a_6.a_8[offset + 1]).postRotate(-ai[idx], 1.0F, 0.0F, 0.0F);
                                                ((Transformable)a_6.a_8[offset + 2]).postRotate(ai[idx], 1.0F, 0.0F, 0.0F);
                                                ((Transformable)a_6.a_8[offset + 3]).postRotate(-ai[idx], 1.0F, 0.0F, 0.0F);
                                                ((Transformable)a_6.a_8[offset + 4]).postRotate(ai[idx], 1.0F, 0.0F, 0.0F);
                                        }
                                        if(aB[idx] != 0) {
                                                ((Transformable)a_6.a_8[offset + 3]).postRotate(aB[idx], 0.0F, (float)Math.cos(0.017444445F * ai[idx]), (float)Math.sin(0.017444445F * ai[idx]));
                                                ((Transformable)a_6.a_8[offset + 4]).postRotate(aB[idx], 0.0F, (float)Math.cos(0.017444445F * ai[idx]), -(float)Math.sin(0.017444445F * ai[idx]));
                                        }
                                }
                                if(idx == a_9) {
                                        PositionChassis(idx, offset);
                                        PositionWheels(idx, offset);
                                }
                                if(c_3 < 3 && a_10 && aE[idx] > 0) {
                                        aE[idx]--;
                                        // While the timer is above 1 the smoke slots follow the
                                        // flag from TextRenderer.a. On its last frame both are forced on.
                                        if(aE[idx] > 1) {
                                                boolean smkFlag = TextRenderer.a(aE[idx], 4) > 1;

                                                if(c_3 < 2) ((Node)a_6.a_8[offset + 7]).setRenderingEnable(smkFlag);
                                                ((Node)a_6.a_8[offset + 8]).setRenderingEnable(smkFlag);
                                        } else {
                                                if(c_3 < 2) ((Node)a_6.a_8[offset + 7]).setRenderingEnable(true);
                                                ((Node)a_6.a_8[offset + 8]).setRenderingEnable(true);
                                        }
                                }
                        } else {
                                for(int i = 1; i <= 4; i++) ((Node)a_6.a_8[offset + i]).setRenderingEnable(false);
                        }
                        ((Transformable)b_6[idx]).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                        ((Transformable)b_6[idx]).postRotate(ax[idx], 0.0F, 0.0F, 1.0F);
                        ((Transformable)b_6[idx]).postRotate(ay[idx] >> 1, 1.0F, 0.0F, 0.0F);
                        ((Transformable)b_6[idx]).setTranslation(0.0F, am[idx], 0.0F);

                        ((Node)a_15[idx]).setRenderingEnable(true);
                } else {
                        ((Node)a_15[idx]).setRenderingEnable(false);
                }
        }


        public final String getSetting(int offset) {
                return TextRenderer.a(b_10, offset, '#');
        }


        /**
         * Pads settings with spaces to offset + length, then replaces exactly
         * settingString.length() characters at settingOffset and keeps the rest.
         */
        public final void setSetting(int settingOffset, String settingString) {
                int oldLen;
                int newLen;
                oldLen = b_10.length();
                newLen = settingOffset + settingString.length();
                // pad with spaces until the value fits
                while(oldLen < newLen)
                {
                        b_10 = b_10 + " ";
                        oldLen = b_10.length();
                        newLen = settingOffset + settingString.length();
                }
                b_10 = b_10.substring(0, settingOffset) + settingString + b_10.substring(newLen, b_10.length());
        }


        public final void buildSettings() {
                String tmpStr = null;

                // The four options sit in 5-character fields at 0 to 35. "#" + value + "  " fits
                // one or two digits; a three-digit value would overwrite the next field's '#'.
                setSetting(0, "#" + a_6.e + "  ");
                setSetting(5, "#" + x + "  ");
                setSetting(10, "#" + a_7.a_2 + "  ");
                setSetting(15, "#" + an_2 + "  ");
                setSetting(20, "#F");
                setSetting(25, "#F");
                setSetting(30, "#F");
                setSetting(35, "#F");
                for(int slot = 0; slot < 10; slot++) {
                        // Each high-score entry takes 11 characters from 40 + slot * 11: "#" plus
                        // 3 name characters, then "#" plus 6 digits. Short names are padded with
                        // spaces.
                        setSetting(40 + slot * 11, "#" + (a[slot] + "    ").substring(0, 3));
                        tmpStr = "000000" + a_2[slot];
                        // Left-pads with zeros and keeps the last six digits: 1234 gives "001234",
                        // and anything above 999999 loses its leading digits.
                        setSetting(44 + slot * 11, "#" + tmpStr.substring(tmpStr.length() - 6, tmpStr.length()));
                }

                loadSaveSettings(true);
        }


        public final void buildDefaultSettings() {
                String tmpStr = null;
                String scoreStr = null;

                // Eight 5-character option fields, 40 characters, so the score entries start at 40
                // as in buildSettings.
                c_9 = "#1   #2   #50  #4   #F   #F   #F   #F   ";
                for(int slot = 0; slot < 10; slot++) {
                        tmpStr = a_2();
                        // Defaults run from 21000 for slot 0 down to 3000 for slot 9, falling 2000
                        // per slot. The 11-character stride holds only when a_2 returns three
                        // characters.
                        int scorePts = 1000 + (20000 * (10 - slot)) / 10;
                        scoreStr = "000000" + scorePts;
                        c_9 = c_9 + "#" + tmpStr + "#" + scoreStr.substring(scoreStr.length() - 6, scoreStr.length());
                }
                System.out.println("DefaultSettings:" + c_9);
        }


        public final void loadSettings() {
                loadSaveSettings(false);
                System.out.println("Load CurrSettings:" + b_10);
                // These field indices must match the layout written by buildSettings and
                // buildDefaultSettings: options 2 to 5, score pairs from 10 + slot * 2.
                a_6.e = TextRenderer.a(getSetting(2).trim());
                x = TextRenderer.a(getSetting(3).trim());
                a_7.a_2 = TextRenderer.a(getSetting(4).trim());
                an_2 = TextRenderer.a(getSetting(5).trim());
                System.out.println("lOpt.detailLevel:" + a_6.e);
                System.out.println("Difficulty:" + x);
                System.out.println("lSnd.soundVol:" + a_7.a_2);
                System.out.println("Unlocked:" + an_2);
                for(int slot = 0; slot < 10; slot++) {
                        a[slot] = getSetting(10 + slot * 2 + 0).trim();
                        a_2[slot] = TextRenderer.a(getSetting(10 + slot * 2 + 1).trim());
                        System.out.println("HighScoreName[" + slot + "]:" + a[slot] + a_2[slot]);
                }
        }


        public final void loadSaveSettings(boolean isWrite) {
                String tmpSettings = "";

                System.out.println("LoadSaveSettings:" + isWrite);
                if(isWrite) a_5.c_4("settings");
                a_5.a_8("settings");
                if(isWrite) a_5.b_5(b_10);
                else tmpSettings = a_5.a_9(1);
                a_5.e();
                System.out.println("LocCurrSettings:" + tmpSettings);
                if(tmpSettings != "null")
                        b_10 = tmpSettings;
                else
                        b_10 = c_9;
        }


        public void MainLoop() {
                m_3 = true;

                j_3 = false;
                a_4.setFullScreenMode(true);
                // Full screen is requested again ten times with 100 ms sleeps, about one second,
                // before c is built from host.
                for(int i = 0; i < 10; i++) {
                        a_4.setFullScreenMode(true);
                        Thread.yield();
                        try {
                                Thread.sleep(100L);
                        } catch(InterruptedException localInterruptedException) {}
                }

                a_4.setFullScreenMode(true);
                a_5 = new TextRenderer(a_4);
                a_8 = new KeyInput(a_4);
                a_5.a_2.setClip(0, 0, a_5.n, a_5.o);
                a_5.a_2.setColor(0, 0, 0);
                a_5.a_2.fillRect(0, 0, a_5.n, a_5.o);
                UpdateIMC();
                if(a_5.n < 172) j_3 = false;
                if(a_5.n < 176) a_5.b(25, "/data/acc/plate/T_64X64b.png");
                else a_5.b(25, "/data/acc/plate/T_64X64.png");
                UpdateLoading(1, 27, "");
                a_4.a_3 = a_8;
                a_7 = new AudioManager(a_5);
                UpdateLoading(2, 27, "");
                a_6 = new ModelManager(a_4, a_5);
                UpdateLoading(3, 27, "");
                a_6.a_4 = a_5.a_2;
                a_5.a_3 = a_6;
                UpdateLoading(4, 27, "");
                a_6.b();
                UpdateLoading(5, 27, "");
                a_6.a();
                UpdateLoading(6, 27, "");
                if(a_5.n < 176) a_5.a(0, "/font/small.png");
                else a_5.a(0, "/font/large.png");
                UpdateLoading(7, 27, "");
                a_5.a(1, 0, 1, 0);
                a_5.a(0);
                UpdateLoading(8, 27, "");
                D = a_5.n - 10;
                E = 20;
                t = a_5.n;
                u = a_5.o;
                B = C = 0;
                K = 0;
                L = a_5.o;
                // Screens narrower than 180 get a view 60 wider with negative offsets, so 176
                // gives 236; below 260 the view grows by 8 each way.
                if(t < 180) {
                        t = a_5.n + 60;
                        u = a_5.o;
                        B = -8;
                        C = -20;
                        D = a_5.n;
                        E = 10;
                        K = -10;
                        L = a_5.o + 8;
                } else if(t < 260) {
                        t = a_5.n + 8;
                        u = a_5.o + 8;
                        B = C = -4;
                        D = a_5.n - 5;
                        E = 15;
                }
                UpdateLoading(9, 27, "");
                a_5.b(20, "/pics/gauges.png");
                UpdateLoading(10, 27, "");
                a_5.b(21, "/pics/money.png");
                a_5.b(22, "/pics/clock.png");
                a_5.b(23, "/pics/gear.png");
                UpdateLoading(11, 27, "");
                a_5.b(26, "/pics/disk.png");
                a_5.b(27, "/pics/arrow_dx.png");
                a_5.b(28, "/pics/arrow_sx.png");
                UpdateLoading(12, 27, "");
                b = new String[150];
                c_2 = new String[10];
                b_2 = new int[10];
                a_5.a("/lang01.txt", -1, -1, b, 0, 3000);
                UpdateLoading(13, 27, "");
                a_4.setFullScreenMode(true);
                MainMenu();
        }


        public final void applyLighting() {
                a_6.a_18 = null;
                if(c_3 < 2) a_6.a(aT);
                if(b_4) {
                        a_6.a_11.setIntensity(4F);
                        // Slow motion and boost use the same settings: intensity 4 and a range
                        // from a fifth to four fifths of b_3. The range is set only in phases
                        // below 2.
                        if(c_3 < 2) a_6.a_18.setLinear(a_6.b_3 / 5F, a_6.b_3 - a_6.b_3 / 5F);
                } else if(a_10) {
                        a_6.a_11.setIntensity(4F);
                        if(c_3 < 2) a_6.a_18.setLinear(a_6.b_3 / 5F, a_6.b_3 - a_6.b_3 / 5F);
                } else {
                        a_6.a_11.setIntensity(8F);
                        if(c_3 < 2) a_6.a_18.setLinear(3988F, 5583F);
                }
        }


	public final void n() {
		v = 100;
		v = 120;

		// Unit cap shrinks with difficulty: c_3 = 1 gives 12, 2 gives 8, 3 gives 4.
		M = 16 - c_3 * 4;

		aW = 0;
		aY = a_5.n;

		if (c_3 == 1) {
			a_6.c_3 = 70;
			aV = 350;
			aX = 0;
			aC_2 = 700;
			aH_2 = aV + 350;
		} else if (c_3 == 2) {
			a_6.c_3 = 65;
			aV = 325;
			aX = 0;
			aC_2 = 675;
			aH_2 = aV + 300;
		} else if (c_3 == 3) {
			a_6.c_3 = 60;
			aV = 300;
			aX = 0;
			aC_2 = 650;
			aH_2 = aV + 300;
		} else {
			a_6.c_3 = 70;
			aV = 350;
			aX = 0;
			aC_2 = 700;
			aH_2 = aV + 350;
		}
		m = 0;

		// For example, c_3 = 2 gives l = 11.
		l = 7 + (c_3 << 1);

		// The viewport height excludes aX. The cast below keeps the aspect ratio from using
		// integer division. For example, a 208-pixel-high screen with aX = 0 and aV = 350 puts the
		// horizon aU at 104 + 10 - 0 = 114.
		aZ = a_5.o - aX;
		a_6.a_14.setPerspective(a_6.c_3, (float) aY / aZ, a_6.a_17, a_6.b_3);

		//POSIÇÃO
		aU = aX + (aZ >> 1) + 10 - (350 - aV) / 25;
	}


	public final boolean a_6(int slot) {
		// Picks a random cell offset from ai_2. It is accepted only if it belongs to the slot and
		// its type is 1 or 2.
		int row = a_5.e(20) + ai_2;
		int col = a_5.e(20) + ai_2;

		//Verificar se a célula sorteada é do slot e é pista
		if (a(row, col) == slot && (c(row, col) == 1 || c(row, col) == 2)) {
			InitCar(0, row, col);
			return true;
		}
		return false;
	}


	public final void o() {
		//Carrega a fase e roda o loop de jogo

		c_3 = a_6.e;

		n();

		if (d_2)
			p(); //Nova partida resetando valores

		//* Carrega os status da cidade de acordo com o round
		int map = TextRenderer.a(w, 15); //0 a 14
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

		newPassenger(1);

		UpdateLoading(3, 8, "");
		//Carrega o 3D do player baseado no ID
		if (d_2 && (aD[0] < 4)) {
			LoadHuman(0, "/data/acc/human/human_0" + b_3);
			a(0, true);
		}
		
		UpdateLoading(4, 8, "");
		
		// Cria o 1° inimigo
		aD[1] = a_5.e(ah - 3) + 4;
		// Retries until the enemy differs from the player, drawing from random(4) + 4 rather than
		// the first draw's range. IDs below 4 are the ones given a human model.
		while (aD[1] == aD[0])
			aD[1] = a_5.e(4) + 4;
		
		//gera a paleta
		a_5.loadPalette("/data/cars/car0" + (aD[1]) + "/pal_02.act", auxPal);
		LoadCar(1, "/data/cars/car0" + aD[1], aD[1]);
		//localiza o carro
		InitCar(1, ai_2 + 1, ai_2 + 1);
		
		UpdateLoading(5, 8, "");
		
		//Cria o 2° inimigo
		aD[2] = a_5.e(ah - 3) + 4;
		while ((aD[2] == aD[1]) || (aD[2] == aD[0]))
			aD[2] = a_5.e(4) + 4;
		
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
		
		a_5.a();

		boolean end = false;
		a_8.b();
		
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
			
			controlCar(0, false);	//Player
			controlCar(1, true);	//Inimigo 1
			controlCar(2, true);	//Inimigo 2
			
			if (!r_3) {
				if (aD[a_9] < 4) {
					e(0);
				}
				e(1);
			}

			ControlAccs();
			ControlCam(0);
			
			if (a_5.b_9){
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
				a(a_6.a_4, true, 0);
				
				v();

				// Player collision runs only while no end flag is set and all three a_10 checks
				// are false.
				if (!r_3 && !s_3 && !a_10(0, 1, false) && !a_10(0, 2, false)
						&& !a_10(1, 2, false)) {
					CollisionAcc(0); //Controle do que colide com o Player
				}

				UpdateIMC();
			}
			
			if (a_8.a(42) && !r_3) {
				a_4.b_2 = true;
				e_5 = false;
				// Clearing the key makes one press resume only once.
				a_8.a_3(42, false);
			}
			a_5.b_2(v);
		}
		
		// Only after time-up are nodes 106, 100 and 101 hidden and the player car killed. Enemy
		// cars are killed in both cases.
		if (r_3) {
			if (a_6.a_8[106] != null)
				((Node) a_6.a_8[106]).setRenderingEnable(false);

			if (a_6.a_8[100] != null)
				((Node) a_6.a_8[100]).setRenderingEnable(false);

			if (a_6.a_8[101] != null)
				((Node) a_6.a_8[101]).setRenderingEnable(false);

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
		buildSettings();
		System.out.println("SaveSettings SAVED");
	}

	
	
	public final void a(Graphics g) {
		//Céu
		g.setColor(aS);
		// The sky stops half a cloud height above aU. The clouds, bottom-aligned at aU, cover that
		// band.
		g.fillRect(0, 0, a_5.n, aU - (a_5.a_2(10) >> 1));
		//Horizonte
		g.setColor(aT);
		g.fillRect(0, aU, a_5.n, a_5.o - aU);
		
		// Background CLOUDS
		int k = TextRenderer.a(n * 3, a_5.widthOf(10));
		int k2 = a_5.n + a_5.widthOf(10);
		while (k < k2) {
			g.drawImage(a_5.a_16[10], k,
					aU , Graphics.BOTTOM | Graphics.RIGHT);
			k += a_5.widthOf(10);
		}
		
	}

	
	public final void a(Graphics g, boolean bkg, int clearMode) {
		if (bkg) a(g);

		a_6.renderer.bindTarget(g, true, clearMode);
		a_6.renderer.setViewport(aW, aX, aY, aZ);
		a_6.renderer.render(a_6.a_15);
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
		c(b[55] + " " + w, a_5.n << 1);
	}

	
	public final void c(String text, int time) {
		aR = time;
		a_20 = text;
	}


	public final void r() {
		c(b[11], a_5.n << 1);
		r_3 = true;
	}


	public final void s() {
		c(b[54], a_5.n << 2);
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

		a_5.b(21, B, C, Graphics.TOP | Graphics.LEFT);

		a_5.a(0);

		a_5.a(d_7, B + 12, C + 31, Graphics.LEFT | Graphics.VCENTER);

		if (a_5.n < 176) {

			a_5.a_2.setColor(0);
			a_5.a_2.fillRoundRect(D - (a_5.e * 5), E - a_5.e, (a_5.e * 6), a_5.e + 3, 8, 8);
			a_5.a_2.setColor(aA_2, aA_2, 255);
			a_5.a_2.drawRoundRect(D - (a_5.e * 5), E - a_5.e, (a_5.e * 6), a_5.e + 3, 8, 8);
		}

		a_5.a("" + aQ + "m.", D, E, Graphics.RIGHT | Graphics.VCENTER);

		a_5.b(20, t, u, Graphics.BOTTOM | Graphics.RIGHT);

		// The 8x10 clip shows one 10-pixel row of sprite 23, chosen by r.
		a_5.a_2.setClip(t - 70, u - 50, 8, 10);
		a_5.b(23, t - 38 - 29, u - 53 + (r * 10),
				Graphics.HCENTER | Graphics.VCENTER);
		a_5.a_2.setClip(0, 0, a_5.n, a_5.o);

		a_5.a_2.setColor(255, 0, 0);

		//Ponteiro calculado em quadros alternados
		if (g == 1) {
			// 0.017444445 converts degrees to radians. ah_2 = 0 points the needle at 2.7 rad, and
			// 60 at about 4.27 rad.
			c_10 = Math.abs((ah_2[a_9] * 0.017444445f) * 1.5f) + 2.7f;
			d_8 = (float) Math.cos(c_10);
			e_7 = (float) Math.sin(c_10);
		}
		
		a_5.a_2.drawLine(t - 28, u - 21, t - 28 + (int) (d_8 * 25), u - 21 + (int) (e_7 * 25));
		
		a_5.a_2.drawLine(t - 75, u - 9, t - 75 + (int) (d_8 * 14), u - 9 + (int) (e_7 * 14));

		a_5.b(22, K, L, Graphics.BOTTOM | Graphics.LEFT);
		
		//Tremor quando o tempo está acabando
		if (H < 100 && H > 0) {
			ba = a_5.e(6) - 3;
			bb = a_5.e(6) - 3;
		} else {
			ba = 0;
			bb = 0;
		}
		
		u();
		a_5.a(e_6, ba + K + 24, bb + L - 15, Graphics.HCENTER | Graphics.VCENTER);
		
		if (aR > 100 || r_3) {
			// The banner slides in from the right as aR decays toward width, then stays at 0.
			int bannerX = aR - a_5.n;
			int y = a_5.o >> 1;
			if (bannerX < 0)
				bannerX = 0;

			a_5.a_2.setColor(0);
			a_5.a_2.fillRoundRect(5 - bannerX, y - a_5.f - 1 - 1, a_5.n - 9, a_5.e + 4, 8, 8);
			a_5.a_2.setColor(aA_2, aA_2, 255);
			a_5.a_2.drawRoundRect(5 - (bannerX >> 1), y - a_5.f - 1 - 1, a_5.n - 9, a_5.e + 4, 8, 8);

			a_5.a(a_20, a_5.p + bannerX, y, Graphics.HCENTER | Graphics.VCENTER);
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
				((Node) a_6.a_8[idSlot]).setRenderingEnable(false);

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
		if ((row >= ai_2) && (row < (ak_2 - ai_2)) && 
			(col >= ai_2) && (col < (ak_2 - ai_2))) return a_18[row][col];
		else if ((row >= (ai_2 - 1)) && (row < (ak_2 - ai_2 + 1)) && 
				 (col >= (ai_2 - 1)) && (col < (ak_2 - ai_2 + 1))) return 2;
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


    public final void a(int worldX, int worldZ, boolean force) {

        // Skip when the cell and heading barely changed
        if (i == bc && j == bd && k - n <= l && k - n >= -l && !force) {
            return;
        }
        t_3 = false;
        i = bc;
        j = bd;
        k = n;
        bg++;
        // bg cycles within 2..100 after its first wrap and is never 0, because 0 in e_4 marks a
        // released slot; it must also fit the byte it is stored as.
        if (bg > 100) {
            bg = 2;
        }

        // начальный квадрат прорисовки
        be = (797 + worldX - (int) (a_11 * 3000.0F)) / 1595;
        bf = (797 + worldZ - (int) (b_5 * 3000.0F)) / 1595;

        int spare1 = 0, spare2 = 0, spare3 = 0, spare4 = 0;
        int cellStartX = be - 3;
        int cellEndX = be + 3;
        int cellStartZ = bf - 3;
        int cellEndZ = bf + 3;
        float spareF1 = 0.0F, spareF2 = 0.0F;
        boolean flagPerspective = c_3 < 2;
        // Squared draw radius. With c_3 = 0 it is 20, which the ±2 window never reaches. With c_3
        // = 6 it is 8, which drops the four corner cells at (2,2).
        int r2 = 20 - (c_3 << 1);
        int spare5 = 0, spare6 = 0;

        if (cellStartX < 0) {
            cellStartX = 0;
        }
        if (cellStartZ < 0) {
            cellStartZ = 0;
        }
        if (cellEndX >= ak_2) {
            cellEndX = (ak_2 - 1);
        }
        if (cellEndZ >= ak_2) {
            cellEndZ = (ak_2 - 1);
        }
        int spare7 = 0;
        float spareF3 = 0.0F;
        float spareF4 = 0.0F;
        // Starting one past the clamped start and stopping before the end visits at most
        // be-2..be+2, and never row 0 or row ak_2-1.
        for (int cellX = cellStartX + 1; cellX < cellEndX; cellX++) {
            int dx = bc - cellX;
            int dxSq = dx * dx;
            float alongX = dx * a_11;
            float acrossX = dx * b_5;
            for (int cellZ = cellStartZ + 1; cellZ < cellEndZ; cellZ++) {
                boolean visible = false;
                int dz = bd - cellZ;
                float depth;
                float side;
                // cell lies inside the view trapezoid and within the draw radius
                if ((depth = alongX + dz * b_5) > -1.7 && depth < 4.5 && (side = (acrossX - dz * a_11) * 2.5F) < depth + 3.6
                        && side > -depth - 3.6 && dxSq + dz * dz < r2) {
                    visible = true;
                    if (b_9[cellX][cellZ] == 0) {
                        int cellType = a(cellX, cellZ);
                        int kind = 0;
                        int rotation = 0;

                        if (cellType > 0) {
                            if (cellType == 1) {
                                // Shape 7 maps to kind 3, shapes 3..6 to kind 2 with rotation
                                // 0..3, shapes 8..11 to kind 4 with rotation 0..3, and shapes 1
                                // and 2 to kind 1. A shape of -1 leaves kind 0.
                                int shape = c(cellX, cellZ);
                                if (shape == 7) {
                                    kind = 3;
                                    rotation = 0;
                                } else if (shape == 3) {
                                    kind = 2;
                                    rotation = 0;
                                } else if (shape == 4) {
                                    kind = 2;
                                    rotation = 1;
                                } else if (shape == 5) {
                                    kind = 2;
                                    rotation = 2;
                                } else if (shape == 6) {
                                    kind = 2;
                                    rotation = 3;
                                } else if (shape == 8) {
                                    kind = 4;
                                    rotation = 0;
                                } else if (shape == 9) {
                                    kind = 4;
                                    rotation = 1;
                                } else if (shape == 10) {
                                    kind = 4;
                                    rotation = 2;
                                } else if (shape == 11) {
                                    kind = 4;
                                    rotation = 3;
                                } else if (shape == 1) {
                                    kind = 1;
                                    rotation = 0;
                                } else if (shape == 2) {
                                    kind = 1;
                                    rotation = 1;
                                }
                            } else if (cellType == 2) {
                                kind = 5;
                                rotation = 15;
                            } else if (cellType == 6) {
                                kind = 6;
                                rotation = 13;
                            } else if (cellType == 7) {
                                kind = 7;
                                rotation = 13;
                            } else if (cellType == 8) {
                                kind = 8;
                                rotation = 13;
                            }

                            int slot = a_7(kind);
                            if (slot != -1) {
                                int tx = cellX * 1595;
                                int tz = cellZ * 1595;
                                int node = slot + aL[kind];

                                ((Transformable) a_6.a_8[node]).setTranslation(tx, 0.0F, tz);

                                a_6.a_7[node].setPerspectiveCorrectionEnable(flagPerspective);
                                if (a_6.a_18 != null) {
                                    a_6.a_9[node].setFog(a_6.a_18);
                                }

                                // Rotations 0..3 are quarter turns about Y; 13 and 15 leave the
                                // orientation as it was.
                                if (rotation == 0) {
                                    ((Transformable) a_6.a_8[node]).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                                } else if (rotation == 1) {
                                    ((Transformable) a_6.a_8[node]).setOrientation(90.0F, 0.0F, 1.0F, 0.0F);
                                } else if (rotation == 2) {
                                    ((Transformable) a_6.a_8[node]).setOrientation(180.0F, 0.0F, 1.0F, 0.0F);
                                } else if (rotation == 3) {
                                    ((Transformable) a_6.a_8[node]).setOrientation(270.0F, 0.0F, 1.0F, 0.0F);
                                }
                                ((Node) a_6.a_8[node]).setRenderingEnable(true);

                                // f_3/g_3 record which cell holds each slot so the release loop
                                // can find it; grid coordinates below 28 fit in a byte.
                                f_3[kind][slot] = ((byte) cellX);
                                g_3[kind][slot] = ((byte) cellZ);
                                // Node indices pass through a byte here and come back as array
                                // indices, so slot + aL[kind] must stay within 1..127; 0 means the
                                // cell has no node.
                                b_9[cellX][cellZ] = ((byte) node);
                                d_5[cellX][cellZ] = ((byte) kind);
                                c_8[cellX][cellZ] = ((byte) slot);

                                a(tx, tz, kind, rotation);
                            } else {
                                // The cell keeps b_9 = 0, so it is tried again on the next
                                // rebuild.
                                System.out.println("More needed:" + kind + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

                                visible = false;
                            }
                        }
                    }
                }
                if ((visible) && (b_9[cellX][cellZ] != 0)) {
                    byte node = b_9[cellX][cellZ];

                    // Stamping the slot with this pass's bg keeps it alive; the release loop below
                    // frees every slot whose stamp differs.
                    e_4[d_5[cellX][cellZ]][c_8[cellX][cellZ]] = ((byte) bg);
                    // billboard-like kinds turn towards the viewer
                    if (d_5[cellX][cellZ] >= 6 && d_5[cellX][cellZ] <= 8) {
                        int offX = worldX - cellX * 1595;
                        int offZ = worldZ - cellZ * 1595;
                        // One of four fixed headings, chosen by the quadrant of the viewer
                        // relative to the cell origin. Zero offsets fall to the else branches.
                        if (offX > 0) {
                            if (offZ > 0) {
                                ((Transformable) a_6.a_8[node]).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                            } else {
                                ((Transformable) a_6.a_8[node]).setOrientation(90.0F, 0.0F, 1.0F, 0.0F);
                            }
                        } else if (offZ < 0) {
                            ((Transformable) a_6.a_8[b_9[cellX][cellZ]]).setOrientation(180.0F, 0.0F, 1.0F, 0.0F);
                        } else {
                            ((Transformable) a_6.a_8[b_9[cellX][cellZ]]).setOrientation(270.0F, 0.0F, 1.0F, 0.0F);
                        }

                        // Here depth lies in (-1.7, 4.5), so the layer runs from 10 for the
                        // nearest cells down to 4 for the farthest; depth 4.4 gives (int)4.6 = 4.
                        a_6.a_9[node].setLayer((int) (9.0F - depth));

                        a_6.a_7[node].setPerspectiveCorrectionEnable((flagPerspective) && (depth < 2.0F));
                    }
                }
            }
        }

        // release nodes that were not visible in this pass
        for (int kind = 1; kind <= al_2; kind++) {
            for (int slot = 0; slot < aK[kind]; slot++) {
                int node = aL[kind] + slot;
                // The cell must still point at this slot's node, because a released cell can be
                // taken by another slot; clearing it otherwise would drop that slot's claim.
                if ((b_9[f_3[kind][slot]][g_3[kind][slot]] == node) && (e_4[kind][slot] != bg)) {
                    e_4[kind][slot] = 0;

                    b_9[f_3[kind][slot]][g_3[kind][slot]] = 0;
                }
            }
        }
    }


    public final void a_8(int car, int angle) {
        // Car nodes start at index 80.
        int node = 80 + car;
        ((Transformable) a_6.a_8[node]).setTranslation(g_2[car], j_2[car], k_2[car]);
        ((Node) a_6.a_8[node]).setRenderingEnable(true);
        ((Transformable) a_6.a_8[node]).setOrientation(angle, 0.0F, 1.0F, 0.0F);

        // The translation above uses the car's previous j_2; the reset to 40 only shows at the
        // next placement.
        m_2[car] = 1;
        e_2[car] = 0;
        f_2[car] = 0;
        j_2[car] = 40;
    }


    public final void a(int poX, int poZ, int kind, int rotation) {
        int spare = 0;
        if (kind < 5) {
            int carSpread = b(2, 7);

            if (carSpread != -1) {
                int spawnPointIndex = a_5.e(2);
                // Offset from the cell position on both axes: index 0 gives 797*9/10 = 717, index
                // 1 gives 2392*9/10 = 2152.
                g_2[carSpread] = (poX - (797 + 1595 * spawnPointIndex) * 9 / 10);
                k_2[carSpread] = (poZ - (797 + 1595 * spawnPointIndex) * 9 / 10);
                // Rotations 1 and 3 get heading 0 or 180, all others 90 or 270, picked by the same
                // index.
                if ((rotation == 1) || (rotation == 3)) {
                    if (spawnPointIndex == 0) {
                        a_8(carSpread, 0);
                    } else {
                        a_8(carSpread, 180);
                    }
                } else if (spawnPointIndex == 0) {
                    a_8(carSpread, 90);
                } else {
                    a_8(carSpread, 270);
                }
            }
        } else if (rotation == 14) {
            int carSpread = b(1, 1);

            if (carSpread != -1) {
                g_2[carSpread] = poX;
                k_2[carSpread] = poZ;
                a_8(carSpread, 10);
            }
        } else if (rotation == 15) {
            int carSpread = b(1, 1);
            if (carSpread != -1) {
                // Two cars placed diagonally, 398 units (a quarter cell) on either side.
                g_2[carSpread] = (poX - 398);
                k_2[carSpread] = (poZ - 398);
                a_8(carSpread, 20);
            }
            int secondCar = b(1, 1);
            if (secondCar != -1) {
                g_2[secondCar] = (poX + 398);
                k_2[secondCar] = (poZ + 398);
                a_8(secondCar, 30);
            }
        }
    }


    public final boolean b_2(int car) {
        // At most five tries; returns false if none fits.
        for (int attempt = 0; attempt < 5; attempt++) {
            // 0.017444445 converts the degree value to radians.
            float angle = (n + a_5.e(100) - 50) * 0.017444445F;
            // The sample point is 2.5 cells (about 3987 units) from (o, q).
            int posX = o - (int) (Math.sin(angle) * 1595.0 * 2.5);
            int posZ = q - (int) (Math.cos(angle) * 1595.0 * 2.5);
            int cellX = (posX + 797) / 1595;
            int cellZ = (posZ + 797) / 1595;
            // Only a cell that currently has a node and has shape 1 or 2 is accepted.
            if ((b_9[cellX][cellZ] != 0) && (a(cellX, cellZ) == 1) && ((c(cellX, cellZ) == 1) || (c(cellX, cellZ) == 2))) {
                int oldCellX = Z_2[car];
                int oldCellZ = aa_2[car];
                Z_2[car] = cellX;
                aa_2[car] = cellZ;
                int oldPosX = aj[car];
                int oldPosZ = an[car];
                aj[car] = posX;
                an[car] = posZ;
                // The candidate is written first because a_9 reads aj/an. On overlap the old
                // values go back, so a rejected try leaves the car unchanged.
                if (!a_9(1, 2)) {
                    InitCar(car, cellX, cellZ);
                    return true;
                }
                System.out.println("Interference");
                Z_2[car] = oldCellX;
                aa_2[car] = oldCellZ;
                aj[car] = oldPosX;
                an[car] = oldPosZ;
            }
        }
        return false;
    }


    public final void g(int colorIndex) {
        int r = 0;
        int g = 0;
        int b = 0;

        // Entries are 9 apart from 150: colorIndex 2 gives 168.
        int index = 150 + colorIndex * 9;
        int lc3 = a_5.e(13);
        // Grey level for case 0 moves in steps of 10 from 3.
        int lc4 = a_5.e(4) * 10 + 3;
        if (lc3 == 0) {
            b = g = r = lc4;
        }
        if (lc3 == 1) {
            r = 12;
            g = 8;
            b = 4;
        }
        if (lc3 == 2) {
            r = 25;
            g = 18;
            b = 1;
        }
        if (lc3 == 3) {
            r = 40;
            g = 0;
            b = 0;
        }
        if (lc3 == 4) {
            r = 4;
            g = 15;
            b = 1;
        }
        if (lc3 == 5) {
            r = 15;
            g = 10;
            b = 20;
        }
        if (lc3 == 6) {
            r = 10;
            g = 15;
            b = 70;
        }
        if (lc3 == 7) {
            r = 10;
            g = 30;
            b = 25;
        }
        if (lc3 == 8) {
            r = 8;
            g = 24;
            b = 16;
        }
        if (lc3 == 9) {
            r = 16;
            g = 8;
            b = 24;
        }
        if (lc3 == 10) {
            r = 8;
            g = 16;
            b = 24;
        }
        if (lc3 == 11) {
            r = 35;
            g = 25;
            b = 25;
        }
        if (lc3 == 12) {
            r = 16;
            g = 24;
            b = 8;
        }
        if (lc3 == 13) {
            r = 40;
            g = 30;
            b = 16;
        }

        // Each channel maps v to 8 + 4v: 40 becomes 168, 0 becomes 8.
        r = 8 + (r << 2);
        g = 8 + (g << 2);
        b = 8 + (b << 2);
        b(index, r, g, b);
    }


    public final void b(int index, int r, int g, int b) {
        a_6.a_10[index].setColor(1024, TextRenderer.a(r, g, b));
    }


    // picks the next road cell for a car, avoiding the way it came from
    public final void h(int car) {
        int dx = Z_2[car] - ab_2[car];
        int dz = aa_2[car] - ac_2[car];

        ab_2[car] = Z_2[car];
        ac_2[car] = aa_2[car];
        // Only cars with aA == 1 pick a new target, but the previous cell is updated for every
        // car.
        if (aA[car] == 1) {
            az[car] = c(Z_2[car], aa_2[car]);
            int negZ = dz < 0 ? 1 : 0;
            int negX = dx < 0 ? 1 : 0;
            int posZ = dz > 0 ? 1 : 0;
            int posX = dx > 0 ? 1 : 0;
            int openNegZ = 0;
            int openPosX = 0;
            int openPosZ = 0;
            int openNegX = 0;
            int stepX = 0;
            int stepZ = 0;
            // Openings follow c(): 1 is open on ±Z, 2 on ±X, 3..6 each lack one side, 7 is open on
            // all four, 8..11 are corners, and -1 opens nothing.
            if (az[car] == 1) {
                openNegZ = 1;
                openPosZ = 1;
            }
            if (az[car] == 2) {
                openPosX = 1;
                openNegX = 1;
            }
            if (az[car] == 3) {
                openPosZ = 1;
                openPosX = 1;
                openNegZ = 1;
            }
            if (az[car] == 4) {
                openNegZ = 1;
                openPosX = 1;
                openNegX = 1;
            }
            if (az[car] == 5) {
                openPosZ = 1;
                openNegX = 1;
                openNegZ = 1;
            }
            if (az[car] == 6) {
                openPosX = 1;
                openNegX = 1;
                openPosZ = 1;
            }
            if (az[car] == 7) {
                openNegZ = 1;
                openPosZ = 1;
                openPosX = 1;
                openNegX = 1;
            }
            if (az[car] == 8) {
                openPosZ = 1;
                openNegX = 1;
            }
            if (az[car] == 9) {
                openPosZ = 1;
                openPosX = 1;
            }
            if (az[car] == 10) {
                openNegZ = 1;
                openPosX = 1;
            }
            if (az[car] == 11) {
                openNegZ = 1;
                openNegX = 1;
            }
            // A side is allowed when it is open and is not the reverse of the last step.
            int canPosZ = (negZ == 0) && (openPosZ != 0) ? 1 : 0;
            int canNegX = (posX == 0) && (openNegX != 0) ? 1 : 0;
            int canNegZ = (posZ == 0) && (openNegZ != 0) ? 1 : 0;
            int canPosX = (negX == 0) && (openPosX != 0) ? 1 : 0;
            // Up to 10 random rounds. From round 5 on, the first allowed side in the order -Z, +Z,
            // +X, -X wins without a coin flip.
            for (int attempt = 0; (stepX == 0) && (stepZ == 0) && (attempt < 10); attempt++) {
                if ((canNegZ != 0) && ((a_5.e(2) == 1) || (attempt > 4))) {
                    stepZ = -1;
                } else if ((canPosZ != 0) && ((a_5.e(2) == 1) || (attempt > 4))) {
                    stepZ = 1;
                } else if ((canPosX != 0) && ((a_5.e(2) == 1) || (attempt > 4))) {
                    stepX = 1;
                } else if ((canNegX != 0) && ((a_5.e(2) == 1) || (attempt > 4))) {
                    stepX = -1;
                }
            }
            // When nothing is allowed, both steps stay 0 and the target is the current cell.
            if ((stepX == 0) && (stepZ == 0)) {
                if (canNegZ != 0) {
                    stepZ = -1;
                } else if (canPosZ != 0) {
                    stepZ = 1;
                } else if (canPosX != 0) {
                    stepX = 1;
                } else if (canNegX != 0) {
                    stepX = -1;
                }
            }
            // The target is the next cell shifted sideways by a quarter cell using an arithmetic
            // shift: stepZ = 1 gives 797>>2 = 199, and stepZ = -1 gives -797>>2 = -200.
            Q_2[car] = ((Z_2[car] + stepX) * 1595 - (stepZ * 797 >> 2));
            V_2[car] = ((aa_2[car] + stepZ) * 1595 + (stepX * 797 >> 2));
            X_2[car] = (Z_2[car] + stepX);
            Y_2[car] = (aa_2[car] + stepZ);
        }
    }


    // shape of a road cell from its road neighbours, -1 if none
    public final int c(int x, int z) {
        int shape = -1;

        // Border and non-road cells give -1, as does a road cell with no matching pair of
        // neighbours.
        if ((x > 0) && (z > 0) && (x < ak_2 - 1) && (z < ak_2 - 1) && (a_18[x][z] == 1)) {
            // Checks run from four neighbours down to two, so a cell matching several patterns
            // takes the first one.
            if ((a_18[(x - 1)][z] == 1) && (a_18[(x + 1)][z] == 1) && (a_18[x][(z - 1)] == 1) && (a_18[x][(z + 1)] == 1)) {
                shape = 7;
            } else if ((a_18[(x + 1)][z] == 1) && (a_18[x][(z - 1)] == 1) && (a_18[x][(z + 1)] == 1)) {
                shape = 3;
            } else if ((a_18[(x - 1)][z] == 1) && (a_18[x][(z - 1)] == 1) && (a_18[(x + 1)][z] == 1)) {
                shape = 4;
            } else if ((a_18[(x - 1)][z] == 1) && (a_18[x][(z - 1)] == 1) && (a_18[x][(z + 1)] == 1)) {
                shape = 5;
            } else if ((a_18[(x - 1)][z] == 1) && (a_18[x][(z + 1)] == 1) && (a_18[(x + 1)][z] == 1)) {
                shape = 6;
            } else if ((a_18[(x - 1)][z] == 1) && (a_18[x][(z + 1)] == 1)) {
                shape = 8;
            } else if ((a_18[(x + 1)][z] == 1) && (a_18[x][(z + 1)] == 1)) {
                shape = 9;
            } else if ((a_18[(x + 1)][z] == 1) && (a_18[x][(z - 1)] == 1)) {
                shape = 10;
            } else if ((a_18[(x - 1)][z] == 1) && (a_18[x][(z - 1)] == 1)) {
                shape = 11;
            } else if ((a_18[x][(z - 1)] == 1) && (a_18[x][(z + 1)] == 1)) {
                shape = 1;
            } else if ((a_18[(x - 1)][z] == 1) && (a_18[(x + 1)][z] == 1)) {
                shape = 2;
            }
        }
        return shape;
    }


    public final boolean a_9(int car1, int car2) {
        // Manhattan distance; under 797, about half a cell, counts as overlap.
        int distance = Math.abs(aj[car2] - aj[car1]) + Math.abs(an[car2] - an[car1]);

        if (distance < 797) {
            return true;
        }
        return false;
    }


	public final boolean a_10(int povehid, int ovehid, boolean onlyCheck) {

		// return code:
		// false: no collision, or vehicles too far apart
		// true: collision occured

		// go on if other vehicle is not too far away
		if (TextRenderer.d(Z_2[povehid] - Z_2[ovehid]) < 2
				&& TextRenderer.d(aa_2[povehid] - aa_2[ovehid]) < 2) {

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
				int align = (int) TextRenderer.a((float) dee, (float) q);

				int tpovrel = TextRenderer.a(align - ae_2[povehid] - 180, 360);
				if (tpovrel > 180)
					tpovrel -= 360;
				if (tpovrel < -180)
					tpovrel += 360;

				int tovpovrel = TextRenderer.a(align - ae_2[ovehid], 360);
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

					int collidelength = TextRenderer.a((long) limitSq);

					// The heading ae_2 is wrapped while ad_2 keeps the same offset from it, so the
					// gap between the two angles survives.
					int diff = ad_2[povehid] - ae_2[povehid];
					ae_2[povehid] = TextRenderer.a(ae_2[povehid], 360);
					ad_2[povehid] = ae_2[povehid] + diff;
					diff = ad_2[ovehid] - ae_2[ovehid];
					ae_2[ovehid] = TextRenderer.a(ae_2[ovehid], 360);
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
							* TextRenderer.c((int) (100.0 * Math
									.sin(0.017444445F * tpovrel)
									* Math
											.cos(0.017444445F * tpovrel)));
					af_2[ovehid] -= ((ah_2[ovehid] + ah_2[povehid]) / 100 + 15)
							* TextRenderer.c((int) (100.0 * Math
									.sin(0.017444445F * tovpovrel)
									* Math.cos(0.017444445F * tovpovrel)));

					// Set and turb keep the first car's speed and heading from before they are
					// overwritten below, so the second block can hand them to the other car. The
					// two blocks must stay in this order.
					int Set = ah_2[povehid];
					int turb = ad_2[povehid];

					int rel = TextRenderer.a(ad_2[povehid] - ad_2[ovehid], 360);
					if (rel > 180)
						rel -= 360;
					if (rel < -180)
						rel += 360;

					// change angle and speed
					if (TextRenderer.d(rel) < 60) { // front-front collision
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

					if (TextRenderer.d(rel) < 60) { // front-front collision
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
		applyLighting();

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
		d_6[6] = d_6[6] + getAppProperty("MIDlet-Version");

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
		applyLighting();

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

			float libz = TextRenderer.a((float) (q - an[a_9]), (float) (o - aj[a_9]));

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

				a(b[6] + ": *", -1);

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
