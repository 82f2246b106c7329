package TeltaLio;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transformable;
import javax.microedition.midlet.MIDlet;

import unnamed.a;
import unnamed.b;
import unnamed.c;
import unnamed.d;
import unnamed.e;

public class MainPRG extends MIDlet implements Runnable {
    public String[] a = new String[11];
    public String[] b;
    public e a_4;
    public d a_6;
    public a a_8;
    public int a_9 = 0;
    public int c_3 = 0;
    public int d = 0;
    public boolean a_10 = false;
    public int g = 0;
    public int i = 0;
    public int n = 0;
    public int o = 0;
    public int q = 0;
    public float a_11 = 0.0F;
    public float b_5 = 0.0F;
    public int r = 0;    // throttle step, -1..3
    public int s = 0;    // ticks until the throttle step may change again

    // humans: position and state
    public int[] s_2 = new int[O + 1];
    public int[] t_2 = new int[O + 1];
    public int[] u_2 = new int[O + 1];
    public int[] J_2 = new int[O + 1];
    public static int R = 3;
    public static int T = 5;

    // smoke puffs: angle, speed, position and active flag
    public int ae = 3;
    public int[] K_2 = new int[ae + 1];
    public int[] L_2 = new int[ae + 1];
    public int[] M_2 = new int[ae + 1];
    public int[] N_2 = new int[ae + 1];
    public int[] O_2 = new int[ae + 1];
    public boolean[] a_14 = new boolean[ae + 1];

    // cars
    public int[] R_2 = new int[ag + 1];
    public int[] ae_2 = new int[ag + 1];
    public int[] ah_2 = new int[ag + 1];
    public int[] aj = new int[ag + 1];
    public int[] ak = new int[ag + 1];
    public int[] am = new int[ag + 1];
    public int[] an = new int[ag + 1];
    public int[] av = new int[ag + 1];
    public int[] aw = new int[ag + 1];
    public int[] ax = new int[ag + 1];
    public int[] ay = new int[ag + 1];
    public int[] aB = new int[ag + 1];
    public int[] aC = new int[ag + 1];
    public int[] aD = new int[ag + 1];    // car type
    public int[] aF = new int[ag + 1];
    public int[] aG = new int[ag + 1];    // wheel heights: front left, front right, rear left, rear right
    public int[] aH = new int[ag + 1];
    public int[] aI = new int[ag + 1];
    public int[] aJ = new int[ag + 1];

    // arrow
    public int aD_2 = 0;
    public int aE_2 = 0;
    public int aF_2 = 0;
    public int aG_2 = 0;
    public int aH_2 = 0;
    public int aI_2 = 0;
    public int aJ_2 = 683;
    public int aK_2;
    public int aN = 0;
    public int aO = 0;
    public boolean p_3 = false;
    public int aQ = 0;
    public boolean r_3 = false;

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
        int dist = c.a((long)(dx*dx+dy*dy)) >> 6;
        aQ = dist;
        aE_2 = (int)c.a((float)dy, (float)dx);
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
        M_2[i]+=(int)Math.sin(K_2[i]*0.017444445F)*L_2[i];
        O_2[i]+=(int)Math.cos(K_2[i]*0.017444445F)*L_2[i];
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
                aB[i] -= c.c(aB[i])+(aB[i]>>1);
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
        int sign = c.c(ah_2[i]);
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
            // When c.c of the speed has turned to the negation of its value from before this tick,
            // the speed is set to 0.
            if(c.c(ah_2[i])==-sign){
                ah_2[i] = 0;
            }
        }
        // aC is c.d of the speed shifted right by 3.
        aC[i] = c.d(ah_2[i])>>3;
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
        }else if(onFL && onRR){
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

}
