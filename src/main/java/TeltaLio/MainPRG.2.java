package TeltaLio;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transformable;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.midlet.MIDlet;

import unnamed.c;
import unnamed.d;

public class MainPRG extends MIDlet implements Runnable {
    public String[] a = new String[11];
    public c a_5;
    public d a_6;
    public int a_9 = 0;
    public int c_3 = 0;
    public boolean a_10 = false;
    public int f = 0;
    public int h = 0;
    public int i = 0;
    /**
     * These three arrays are indexed by the running count of loaded street objects, not by object
     * type. M must be at least the highest count LoadAccs can reach.
     */
    public int[] c_5 = new int[M + 1];
    public int[] j_2 = new int[M + 1];
    public int[] l_2 = new int[M + 1];
    /**
     * N is declared before n_2 and o_2 on purpose: field initialisers run in source order, so
     * moving it below them would size both arrays from 0 and give them length 1.
     */
    public int N = 7;
    public int[] n_2 = new int[N + 1];
    public int[] o_2 = new int[N + 1];
    public int[] p_2 = new int[O + 1];
    public int[] q_2 = new int[O + 1];
    public int[] s_2 = new int[O + 1];
    public int[] t_2 = new int[O + 1];
    public int[] u_2 = new int[O + 1];
    public int[] x_2 = new int[O + 1];
    public int[] y_2 = new int[O + 1];
    public int[] z_2 = new int[O + 1];
    public int[] A_2 = new int[O + 1];
    public int[] B_2 = new int[O + 1];
    public int[] C_2 = new int[O + 1];
    public int[] F_2 = new int[O + 1];
    public int[] G_2 = new int[O + 1];
    public int[] H_2 = new int[O + 1];
    public int[] I_2 = new int[O + 1];
    /**
     * These hold one entry per car index, filled by LoadHuman so that SetHumanFrame can rewrite
     * the sprite's texture coordinates in place.
     */
    public VertexBuffer[] a_12 = new VertexBuffer[O + 1];
    public VertexArray[] a_13 = new VertexArray[O + 1];
    public Group[] a_15 = new Group[ag + 1];
    public Group[] b_6 = new Group[ag + 1];
    public Group[] c_6 = new Group[ag + 1];
    public int[] Q_2 = new int[ag + 1];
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
    public int[] ai = new int[ag + 1];
    public int[] aj = new int[ag + 1];
    public int[] ak = new int[ag + 1];
    public int[] an = new int[ag + 1];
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
        this.a_6.a(nNdx, 0, 0, "/data/acc/arrow/plane.m3g", new StringBuffer().append(nfolder).append("/T_64X64.png").toString(), true, true, false, null, null);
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
        for (int nAcc = 0; nAcc < this.N; ++nAcc) {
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
        for (int nAcc = 0; nAcc < this.N; ++nAcc) {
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
                    tFileName = new StringBuffer().append(nfolder).append("/tree1_32X32.png").toString();
                    // Only trees get a per-object scale and the l_2 flag. Every other type keeps
                    // 1.0 and 0.
                    fScaleY = 1 + c.a(nAccLoaded, 2);
                    fScale = 3 + c.a(nAccLoaded, 2);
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
        this.PositionChassis(0, 150 + nCar * 9);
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
        this.ab_2[nCar] = this.Z_2[nCar] + c.c((int)(Math.sin((double)((float)this.ad_2[nCar] * 0.017444445f)) * 10.0));
        this.ac_2[nCar] = this.aa_2[nCar] + c.c((int)(Math.cos((double)((float)this.ad_2[nCar] * 0.017444445f)) * 10.0));
        this.X_2[nCar] = this.Z_2[nCar] - c.c((int)(Math.sin((double)((float)this.ad_2[nCar] * 0.017444445f)) * 10.0));
        this.Y_2[nCar] = this.aa_2[nCar] - c.c((int)(Math.cos((double)((float)this.ad_2[nCar] * 0.017444445f)) * 10.0));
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
        System.out.println(new StringBuffer().append("INIT HUMAN START:").append(nCar).toString());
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
        System.out.println(new StringBuffer().append("HumRoad[nCar]:").append(this.F_2[nCar]).toString());
        // The heading comes from p_2, which must already be set for this car, because nothing here
        // assigns it.
        this.z_2[nCar] = this.x_2[nCar] + c.c((int)(Math.sin((double)((float)this.p_2[nCar] * 0.017444445f)) * 10.0));
        this.A_2[nCar] = this.y_2[nCar] + c.c((int)(Math.cos((double)((float)this.p_2[nCar] * 0.017444445f)) * 10.0));
        this.B_2[nCar] = this.x_2[nCar] - c.c((int)(Math.sin((double)((float)this.p_2[nCar] * 0.017444445f)) * 10.0));
        this.C_2[nCar] = this.y_2[nCar] - c.c((int)(Math.cos((double)((float)this.p_2[nCar] * 0.017444445f)) * 10.0));
        int nDX = this.B_2[nCar] - this.x_2[nCar];
        int nDY = this.C_2[nCar] - this.y_2[nCar];
        this.s_2[nCar] = this.x_2[nCar] * 1595 - nDY * 199;
        this.u_2[nCar] = this.y_2[nCar] * 1595 + nDX * 199;
        this.t_2[nCar] = 200;
        System.out.println(new StringBuffer().append("INIT CAR END ").append(nCar).toString());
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

}
