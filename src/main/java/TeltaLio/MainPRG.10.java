package TeltaLio;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transformable;
import javax.microedition.midlet.MIDlet;

import unnamed.a;
import unnamed.b;
import unnamed.c;
import unnamed.d;

public class MainPRG
        extends MIDlet
        implements Runnable {
    public String[] a = new String[11];
    public String[] b;
    public int[] b_2;
    public c a_5;
    public d a_6;
    public b a_7;
    public a a_8;
    public int a_9 = 0;
    public int c_3 = 0;
    public int f = 0;
    public int g = 0;
    public int h = 0;
    public int i = 0;
    public int j = 0;
    public int k = 0;
    public int l = 0;
    public int n = 0;
    public int o = 0;
    public int q = 0;
    public float a_11 = 0.0F;
    public float b_5 = 0.0F;
    public int[] e_2 = new int[M + 1];
    public int[] f_2 = new int[M + 1];
    public int[] g_2 = new int[M + 1];
    public int[] j_2 = new int[M + 1];
    public int[] k_2 = new int[M + 1];
    public int[] m_2 = new int[M + 1];
    public int[] Q_2 = new int[ag + 1];
    public int[] V_2 = new int[ag + 1];
    public int[] X_2 = new int[ag + 1];
    public int[] Y_2 = new int[ag + 1];
    public int[] Z_2 = new int[ag + 1];
    public int[] aa_2 = new int[ag + 1];
    public int[] ab_2 = new int[ag + 1];
    public int[] ac_2 = new int[ag + 1];
    public int[] aj = new int[ag + 1];
    public int[] an = new int[ag + 1];
    public int[] az = new int[ag + 1];
    public int[] aA = new int[ag + 1];
    /**
     * Side of the square grid; one cell is 1595 world units throughout.
     */
    public int ak_2 = 28;
    /**
     * Number of kinds. Per-kind arrays have al_2+1 entries so kinds can index 1..al_2.
     */
    public int al_2 = 8;
    public int[] aK = new int[al_2 + 1];
    public int[] aL = new int[al_2 + 1];
    public byte[][] a_18 = new byte[ak_2][ak_2];
    public byte[][] b_9 = new byte[ak_2][ak_2];
    public byte[][] c_8 = new byte[ak_2][ak_2];
    public byte[][] d_5 = new byte[ak_2][ak_2];
    /**
     * Indexed [kind][slot], so kinds stay below 10 and slots below 15.
     */
    public byte[][] e_4 = new byte[10][15];
    public byte[][] f_3 = new byte[10][15];
    public byte[][] g_3 = new byte[10][15];
    public int bc;
    public int bd;
    public int be;
    public int bf;
    public int bg = 0;
    public boolean t_3 = false;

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
        a_6.a_10[index].setColor(1024, c.a(r, g, b));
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

}
