package TeltaLio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transformable;
import javax.microedition.midlet.MIDlet;

import unnamed.a;
import unnamed.b;
import unnamed.c;
import unnamed.d;
import unnamed.e;

public class MainPRG extends MIDlet implements Runnable {

        public d world;
        public c renderer;
        public a input;
        public b sound;
        public e host;

        // game state fields
        public int timer = 0;
        public int phase = 0;
        public int score = 0;
        public int elapsed = 0;
        public int penalty = 0;
        public int frameCount = 0;
        public int pauseTimer = 0;
        public int cooldown = 0;
        public int fuel = 0;
        public int fare = 0;
        public int income = 0;
        public int stage = 0;
        public int difficulty = 2;
        public int combo = 0;
        public int playerCar = 0;
        public int bonus = 0;
        public int deliveryDist;

        // player and delivery world positions
        public int playerX = 0;
        public int playerZ = 0;
        public int deliveryX = 0;
        public int deliveryZ = 0;

        public boolean boosting = false;
        public boolean slowMo = false;
        public boolean passengerMode = false;
        public boolean lowEnd = true;
        public boolean running = false;

        public int fogLevel = 0;

        public int viewWidth;
        public int viewHeight;
        public int offsetX;
        public int offsetY;
        public int labelX;
        public int labelY;
        public int shiftX;
        public int shiftY;

        public String[] langText;
        public String[] slotNames;
        public int[] slotScores;

        public final void calcNewDelivery() {
                int row;
                int col;
                int dx;
                int dz;
                int dist;

                passengerMode = false;
                System.out.println("CalcNewDelivery");
                dist = 0;
                row = 0;
                col = 0;

                // pick random road cells until one is far enough from the previous target
                do {
                        do {
                                System.out.println("Searching NewDelivery");
                                dx = renderer.e(gridSize) + 2;
                                dz = renderer.e(gridSize) + 2;
                                // Measured from the previous target, because deliveryX and
                                // deliveryZ are only overwritten after both loops end.
                                row = deliveryX - dx * 1595;
                                col = deliveryZ - dz * 1595;
                        } while(map[dx][dz] != 1);

                        dist = c.a((long)(row * row + col * col));
                } while(dist < 3190);

                // Converts a cell to world units at 398 past the cell corner, about a quarter of
                // 1595; cell (5, 7) gives (8373, 11563).
                deliveryX = (dx * 1595 + 398);
                deliveryZ = (dz * 1595 + 398);
                ((Transformable)world.a_8[106]).setTranslation(deliveryX, 46F, deliveryZ);
                deliveryDist = dist;
                // Adds a distance-based fare and takes away an eighth of the old income. With dist
                // 3190, stage 0, difficulty 2 and income 0: (3190 - 5) / 45 = 70.
                income += (deliveryDist - (stage + 1) * 5) / (25 + difficulty * 10) - (income >> 3);
                fare = income;
                System.out.println((new StringBuffer()).append("CalcNewDelivery:").append(deliveryX).append(",").append(deliveryZ).toString());
        }

        public final void newPassenger(int carIdx) {
                int cx;
                int cy;
                int dx;
                int dz;
                int distSq;

                passengerMode = true;
                distSq = 0;
                cx = 0;
                cy = 0;
                do {
                        do {
                                System.out.println("Searching NewPassenger");
                                cx = renderer.e(gridSize) + 2;
                                cy = renderer.e(gridSize) + 2;
                                dx = deliveryX - cx * 1595;
                                dz = deliveryZ - cy * 1595;
                        } while(map[cx][cy] != 1);

                        distSq = c.a((long)(dx * dx + dz * dz));
                } while(distSq < 6380);

                System.out.println((new StringBuffer()).append("DistanceVal:").append(distSq).toString());
                income += (distSq - (stage + 1) * 5) / (25 + difficulty * 10) - (income >> 3);
                deliveryX = (cx * 1595 + 398);
                deliveryZ = (cy * 1595 + 398);
                ((Transformable)world.a_8[106]).setTranslation(deliveryX, 46F, deliveryZ);
                // noTarget is 5, so this slot is marked as having no target.
                passengerTarget[carIdx] = noTarget;
        }

        public final void controlCar(int iCar, boolean isAI) {
                if(isAI)
                        ControlCarCPU(iCar);
                else
                        ControlCarHum(iCar);
        }

        public void CarAI(int idx) {
                int angleDiff;

                if(routeRow[idx] != goalRow[idx] || routeCol[idx] != goalCol[idx]) {
                        routeState[idx] = a(routeRow[idx], routeCol[idx]);
                        h(idx);
                }
                angleDiff = ((int)c.a((float)(posZ[idx] - targetZ[idx]), (float)(posX[idx] - targetX[idx])) - c.a(heading[idx], 360));
                // Folds the heading difference toward the -180..180 range before it is used for
                // steering.
                if(angleDiff < -180) angleDiff = 360 - angleDiff;
                else if(angleDiff > 180) angleDiff -= 360;

                aiMode[idx] = 1;
                if(angleDiff > -10 && angleDiff < 10) {
                        // Inside plus or minus 10 degrees the gain is 4/5, so steer stays within
                        // plus or minus 7 and needs no clamp.
                        steer[idx] = (angleDiff << 2) / 5;
                } else {
                        // Right turns use a 4/5 gain and left turns 6/5. A difference of 30 gives
                        // 24, and -30 gives -36, which the clamp cuts to -35.
                        if(angleDiff > 0) steer[idx] = angleDiff * 4 / 5;
                        else steer[idx] = angleDiff * 6 / 5;

                        if(steer[idx] < -35) steer[idx] = -35;
                        else if(steer[idx] > 35) steer[idx] = 35;
                }

                if(CheckCarAhead(idx) > -1) {
                        aiMode[idx] = 2;
                        hornTimer[idx] = 15;
                        // A blocked car sounds its horn for 15, loses an eighth of its speed and
                        // starts smoke only if none is running.
                        speed[idx] -= speed[idx] >> 3;
                        if(smokeTimer[idx] < 1) smokeTimer[idx] = 10;
                }
        }

        public void ControlCarCPU(int idx) {
                // lastSpeed keeps the speed from before this frame's change.
                lastSpeed = speed[idx];
                // Acceleration is held off while the cooldown counts down and starts once it is
                // below 0. Full lock (35) cuts the push from 7 to 3.
                if(cooldownTimer[idx] < 0) speed[idx] += 7 - (Math.abs(steer[idx]) >> 3);
                else cooldownTimer[idx]--;
                // Drag of a sixteenth per frame; going straight, speed levels off near 112, where
                // the push of 7 equals speed / 16.
                speed[idx] -= speed[idx] >> 4;
                rpm[idx] = Math.abs(speed[idx]) / 30;
                HandleCarVars(idx);
        }

        public int CheckCarAhead(int selCar) {
                int dx;
                int dz;
                int tx;
                int tz;
                int dx_dst;

                // The probe point lies 398 units from the car along the negative of dirX and dirZ.
                dx = (int)(posX[selCar] - dirX[selCar] * 398F);
                dz = (int)(posZ[selCar] - dirZ[selCar] * 398F);
                for(int i = 0; i < carCount; i++) {
                        if(selCar == i) continue;
                        tx = posX[i] - dx;
                        tz = posZ[i] - dz;
                        // 62500 is 250 squared. The first other car inside that radius is
                        // returned, -1 if none, and the car never matches itself.
                        if((dx_dst = tx * tx + tz * tz) < 62500) return i;
                }

                return -1;
        }

        public void HandleCar(int idx, boolean isAI) {
                int offset;

                if(!isAI) {
                        if(routeRow[idx] != goalRow[idx] || routeCol[idx] != goalCol[idx]) {
                                routeState[idx] = a(routeRow[idx], routeCol[idx]);
                        }
                        // Human cars make smoke only in phases below 2, with no cooldown, at a
                        // speed beyond plus or minus 2, and with a large tilt or roll, or any tilt
                        // while routeState is not 1.
                        if(phase < 2 && cooldown == 0 && (speed[idx] < -2 || speed[idx] > 2)
                           && (tilt[idx] < -7 || tilt[idx] > 7 || roll[idx] < -3 || roll[idx] > 3 || tilt[idx] != 0 && routeState[idx] != 1)) {
                                int smokeOffset = 50 * c.c(speed[idx]);
                                PlaceSmk((int)(posX[idx] + dirX[idx] * smokeOffset), posY[idx], (int)(posZ[idx] + dirZ[idx] * smokeOffset), heading[idx], speed[idx] >> 1);
                        }
                } else {
                        CarAI(idx);
                        if(roads[routeRow[idx]][routeCol[idx]] == 0 && b_2(idx)) g(idx);
                }
                int dx = Math.abs(posX[idx] - playerX);
                int dz = Math.abs(posZ[idx] - playerZ);
                distSq[idx] = dx * dx + dz * dz;
                hitFlag[idx] = 0;

                // 10176100 is 3190 squared: cars beyond two cells from the player are hidden and
                // skip all transform work.
                if(distSq[idx] < 10176100) {
                        // Each car owns nine consecutive scene slots starting at 150 + idx * 9;
                        // car 2 uses 168 to 176. Slots 1 to 4 are wheels, 6 follows the horn and 7
                        // and 8 are toggled by the smoke timer.
                        offset = 150 + idx * 9;
                        // The horn fades by 4 per frame and is clamped at 0, so a value of 15
                        // lasts four frames.
                        if(hornTimer[idx] > 0) hornTimer[idx] -= 4;
                        if(hornTimer[idx] < 0) hornTimer[idx] = 0;
                        if(phase < 3) {
                                ((Node)world.a_8[offset + 6]).setRenderingEnable((hornTimer[idx] != 0 || boosting) && disabled[idx] == 0);
                                // Below 15 the colour leans red (100 + h*8, h*4, h*2); from 15 up
                                // all three channels are h*8, which is 120 at 15.
                                if(hornTimer[idx] < 15)
                                        b(offset + 6, 100 + (hornTimer[idx] << 3), hornTimer[idx] << 2, hornTimer[idx] << 1);
                                else
                                        b(offset + 6, hornTimer[idx] << 3, hornTimer[idx] << 3, hornTimer[idx] << 3);
                        }
                        if(bounceHeight[idx] > 0) {
                                bounceHeight[idx] += bounceVel[idx];
                                // Each frame the height grows by the velocity, then the velocity
                                // drops by 10.
                                bounceVel[idx] -= 10;
                                roll[idx] = c.c(bounceVel[idx] >> 3) << 3;
                        }
                        if(bounceHeight[idx] <= 0) {
                                // On landing a quarter of the velocity is reflected upward.
                                // Setting height to 1 keeps the bounce branch running next frame
                                // until the value from c.d falls below 10.
                                bounceVel[idx] = -(bounceVel[idx] >> 2);
                                if(c.d(bounceVel[idx]) < 10) {
                                        bounceHeight[idx] = 0;
                                        bounceVel[idx] = 0;
                                } else {
                                        bounceHeight[idx] = 1;
                                }
                        }
                        ((Transformable)carBody[idx]).setTranslation(posX[idx], posY[idx], posZ[idx]);
                        a(carBody[idx], heading[idx], 0.0F, 1.0F, 0.0F);
                        ((Transformable)world.a_8[offset + 5]).setTranslation(15F * dirX[idx], -47 + hitFlag[idx], 75F + (float)(0.27 * dirZ[idx]));
                        ((Transformable)world.a_8[offset + 5]).setScale(0.14F * (5F + Math.abs(dirX[idx])), 0.9F, 0.25F * (5F + Math.abs(dirZ[idx])));

                        // 5716881 is 2391 squared, about one and a half cells; past that the four
                        // wheel nodes are hidden.
                        if(distSq[idx] < 5716881) {
                                if(idx == playerCar) CheckWheelsLevels(idx);
                                else wheelLevelA[idx] = wheelLevelB[idx] = wheelLevelC[idx] = wheelLevelD[idx] = 0;
                                for( int i = 1; i <= 4; i++) ((Node)world.a_8[offset + i]).setRenderingEnable(true);
                                // 2544025 is 1595 squared, so wheel spin and steering are only
                                // drawn within one cell.
                                if(distSq[idx] < 2544025 && phase < 3) {
                                        ((Transformable)world.a_8[offset + 1]).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                                        ((Transformable)world.a_8[offset + 2]).setOrientation(180F, 0.0F, 1.0F, 0.0F);
                                        ((Transformable)world.a_8[offset + 3]).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                                        ((Transformable)world.a_8[offset + 4]).setOrientation(180F, 0.0F, 1.0F, 0.0F);
                                        if(wheelSpin[idx] != 0) {
                                                ((Transformable)world.a_8[offset + 1]).postRotate(-wheelSpin[idx], 1.0F, 0.0F, 0.0F);
                                                ((Transformable)world.a_8[offset + 2]).postRotate(wheelSpin[idx], 1.0F, 0.0F, 0.0F);
                                                ((Transformable)world.a_8[offset + 3]).postRotate(-wheelSpin[idx], 1.0F, 0.0F, 0.0F);
                                                ((Transformable)world.a_8[offset + 4]).postRotate(wheelSpin[idx], 1.0F, 0.0F, 0.0F);
                                        }
                                        if(steer[idx] != 0) {
                                                ((Transformable)world.a_8[offset + 3]).postRotate(steer[idx], 0.0F, (float)Math.cos(0.017444445F * wheelSpin[idx]), (float)Math.sin(0.017444445F * wheelSpin[idx]));
                                                ((Transformable)world.a_8[offset + 4]).postRotate(steer[idx], 0.0F, (float)Math.cos(0.017444445F * wheelSpin[idx]), -(float)Math.sin(0.017444445F * wheelSpin[idx]));
                                        }
                                }
                                if(idx == playerCar) {
                                        PositionChassis(idx, offset);
                                        PositionWheels(idx, offset);
                                }
                                if(phase < 3 && boosting && smokeTimer[idx] > 0) {
                                        smokeTimer[idx]--;
                                        // While the timer is above 1 the smoke slots follow the
                                        // flag from c.a. On its last frame both are forced on.
                                        if(smokeTimer[idx] > 1) {
                                                boolean smkFlag = c.a(smokeTimer[idx], 4) > 1;

                                                if(phase < 2) ((Node)world.a_8[offset + 7]).setRenderingEnable(smkFlag);
                                                ((Node)world.a_8[offset + 8]).setRenderingEnable(smkFlag);
                                        } else {
                                                if(phase < 2) ((Node)world.a_8[offset + 7]).setRenderingEnable(true);
                                                ((Node)world.a_8[offset + 8]).setRenderingEnable(true);
                                        }
                                }
                        } else {
                                for(int i = 1; i <= 4; i++) ((Node)world.a_8[offset + i]).setRenderingEnable(false);
                        }
                        ((Transformable)carRoot[idx]).setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                        ((Transformable)carRoot[idx]).postRotate(tilt[idx], 0.0F, 0.0F, 1.0F);
                        ((Transformable)carRoot[idx]).postRotate(roll[idx] >> 1, 1.0F, 0.0F, 0.0F);
                        ((Transformable)carRoot[idx]).setTranslation(0.0F, bounceHeight[idx], 0.0F);

                        ((Node)carBody[idx]).setRenderingEnable(true);
                } else {
                        ((Node)carBody[idx]).setRenderingEnable(false);
                }
        }

        public final String getSetting(int offset) {
                return c.a(settings, offset, '#');
        }

        /**
         * Pads settings with spaces to offset + length, then replaces exactly
         * settingString.length() characters at settingOffset and keeps the rest.
         */
        public final void setSetting(int settingOffset, String settingString) {
                int oldLen;
                int newLen;
                oldLen = settings.length();
                newLen = settingOffset + settingString.length();
                // pad with spaces until the value fits
                while(oldLen < newLen)
                {
                        settings = (new StringBuffer()).append(settings).append(" ").toString();
                        oldLen = settings.length();
                        newLen = settingOffset + settingString.length();
                }
                settings = (new StringBuffer()).append(settings.substring(0, settingOffset)).append(settingString).append(settings.substring(newLen, settings.length())).toString();
        }

        public final void buildSettings() {
                String tmpStr = null;

                // The four options sit in 5-character fields at 0 to 35. "#" + value + "  " fits
                // one or two digits; a three-digit value would overwrite the next field's '#'.
                setSetting(0, (new StringBuffer()).append("#").append(world.e).append("  ").toString());
                setSetting(5, (new StringBuffer()).append("#").append(difficulty).append("  ").toString());
                setSetting(10, (new StringBuffer()).append("#").append(sound.a_2).append("  ").toString());
                setSetting(15, (new StringBuffer()).append("#").append(unlocked).append("  ").toString());
                setSetting(20, "#F");
                setSetting(25, "#F");
                setSetting(30, "#F");
                setSetting(35, "#F");
                for(int slot = 0; slot < 10; slot++) {
                        // Each high-score entry takes 11 characters from 40 + slot * 11: "#" plus
                        // 3 name characters, then "#" plus 6 digits. Short names are padded with
                        // spaces.
                        setSetting(40 + slot * 11, (new StringBuffer()).append("#").append(((new StringBuffer()).append(highScoreNames[slot]).append("    ").toString()).substring(0, 3)).toString());
                        tmpStr = (new StringBuffer()).append("000000").append(highScores[slot]).toString();
                        // Left-pads with zeros and keeps the last six digits: 1234 gives "001234",
                        // and anything above 999999 loses its leading digits.
                        setSetting(44 + slot * 11, (new StringBuffer()).append("#").append(tmpStr.substring(tmpStr.length() - 6, tmpStr.length())).toString());
                }

                loadSaveSettings(true);
        }

        public final void buildDefaultSettings() {
                String tmpStr = null;
                String scoreStr = null;

                // Eight 5-character option fields, 40 characters, so the score entries start at 40
                // as in buildSettings.
                defaultSettings = "#1   #2   #50  #4   #F   #F   #F   #F   ";
                for(int slot = 0; slot < 10; slot++) {
                        tmpStr = a_2();
                        // Defaults run from 21000 for slot 0 down to 3000 for slot 9, falling 2000
                        // per slot. The 11-character stride holds only when a_2 returns three
                        // characters.
                        int scorePts = 1000 + (20000 * (10 - slot)) / 10;
                        scoreStr = (new StringBuffer()).append("000000").append(scorePts).toString();
                        defaultSettings = (new StringBuffer()).append(defaultSettings).append("#").append(tmpStr).append("#").append(scoreStr.substring(scoreStr.length() - 6, scoreStr.length())).toString();
                }
                System.out.println((new StringBuffer()).append("DefaultSettings:").append(defaultSettings).toString());
        }

        public final void loadSettings() {
                loadSaveSettings(false);
                System.out.println((new StringBuffer()).append("Load CurrSettings:").append(settings).toString());
                // These field indices must match the layout written by buildSettings and
                // buildDefaultSettings: options 2 to 5, score pairs from 10 + slot * 2.
                world.e = c.a(getSetting(2).trim());
                difficulty = c.a(getSetting(3).trim());
                sound.a_2 = c.a(getSetting(4).trim());
                unlocked = c.a(getSetting(5).trim());
                System.out.println((new StringBuffer()).append("lOpt.detailLevel:").append(world.e).toString());
                System.out.println((new StringBuffer()).append("Difficulty:").append(difficulty).toString());
                System.out.println((new StringBuffer()).append("lSnd.soundVol:").append(sound.a_2).toString());
                System.out.println((new StringBuffer()).append("Unlocked:").append(unlocked).toString());
                for(int slot = 0; slot < 10; slot++) {
                        highScoreNames[slot] = getSetting(10 + slot * 2 + 0).trim();
                        highScores[slot] = c.a(getSetting(10 + slot * 2 + 1).trim());
                        System.out.println((new StringBuffer()).append("HighScoreName[").append(slot).append("]:").append(highScoreNames[slot]).append(highScores[slot]).toString());
                }
        }

        public final void loadSaveSettings(boolean isWrite) {
                String tmpSettings = "";

                System.out.println((new StringBuffer()).append("LoadSaveSettings:").append(isWrite).toString());
                if(isWrite) renderer.c_4("settings");
                renderer.a_8("settings");
                if(isWrite) renderer.b_5(settings);
                else tmpSettings = renderer.a_9(1);
                renderer.e();
                System.out.println((new StringBuffer()).append("LocCurrSettings:").append(tmpSettings).toString());
                if(tmpSettings != "null")
                        settings = tmpSettings;
                else
                        settings = defaultSettings;
        }

        public void MainLoop() {
                running = true;

                lowEnd = false;
                ((Canvas)host).setFullScreenMode(true);
                // Full screen is requested again ten times with 100 ms sleeps, about one second,
                // before c is built from host.
                for(int i = 0; i < 10; i++) {
                        ((Canvas)host).setFullScreenMode(true);
                        Thread.yield();
                        try {
                                Thread.sleep(100L);
                        } catch(InterruptedException localInterruptedException) {}
                }

                ((Canvas)host).setFullScreenMode(true);
                renderer = new c(host);
                input = new a(host);
                renderer.a_2.setClip(0, 0, renderer.n, renderer.o);
                renderer.a_2.setColor(0, 0, 0);
                renderer.a_2.fillRect(0, 0, renderer.n, renderer.o);
                UpdateIMC();
                if(renderer.n < 172) lowEnd = false;
                if(renderer.n < 176) renderer.b(25, "/data/acc/plate/T_64X64b.png");
                else renderer.b(25, "/data/acc/plate/T_64X64.png");
                UpdateLoading(1, 27, "");
                host.a_3 = input;
                sound = new b(renderer);
                UpdateLoading(2, 27, "");
                world = new d(host, renderer);
                UpdateLoading(3, 27, "");
                world.a_4 = renderer.a_2;
                renderer.a_3 = world;
                UpdateLoading(4, 27, "");
                world.b();
                UpdateLoading(5, 27, "");
                world.a();
                UpdateLoading(6, 27, "");
                if(renderer.n < 176) renderer.a(0, "/font/small.png");
                else renderer.a(0, "/font/large.png");
                UpdateLoading(7, 27, "");
                renderer.a(1, 0, 1, 0);
                renderer.a(0);
                UpdateLoading(8, 27, "");
                labelX = renderer.n - 10;
                labelY = 20;
                viewWidth = renderer.n;
                viewHeight = renderer.o;
                offsetX = offsetY = 0;
                shiftX = 0;
                shiftY = renderer.o;
                // Screens narrower than 180 get a view 60 wider with negative offsets, so 176
                // gives 236; below 260 the view grows by 8 each way.
                if(viewWidth < 180) {
                        viewWidth = renderer.n + 60;
                        viewHeight = renderer.o;
                        offsetX = -8;
                        offsetY = -20;
                        labelX = renderer.n;
                        labelY = 10;
                        shiftX = -10;
                        shiftY = renderer.o + 8;
                } else if(viewWidth < 260) {
                        viewWidth = renderer.n + 8;
                        viewHeight = renderer.o + 8;
                        offsetX = offsetY = -4;
                        labelX = renderer.n - 5;
                        labelY = 15;
                }
                UpdateLoading(9, 27, "");
                renderer.b(20, "/pics/gauges.png");
                UpdateLoading(10, 27, "");
                renderer.b(21, "/pics/money.png");
                renderer.b(22, "/pics/clock.png");
                renderer.b(23, "/pics/gear.png");
                UpdateLoading(11, 27, "");
                renderer.b(26, "/pics/disk.png");
                renderer.b(27, "/pics/arrow_dx.png");
                renderer.b(28, "/pics/arrow_sx.png");
                UpdateLoading(12, 27, "");
                langText = new String[150];
                slotNames = new String[10];
                slotScores = new int[10];
                renderer.a("/lang01.txt", -1, -1, langText, 0, 3000);
                UpdateLoading(13, 27, "");
                ((Canvas)host).setFullScreenMode(true);
                MainMenu();
        }

        public final void applyLighting() {
                world.a_18 = null;
                if(phase < 2) world.a(fogLevel);
                if(slowMo) {
                        world.a_11.setIntensity(4F);
                        // Slow motion and boost use the same settings: intensity 4 and a range
                        // from a fifth to four fifths of b_3. The range is set only in phases
                        // below 2.
                        if(phase < 2) world.a_18.setLinear(world.b_3 / 5F, world.b_3 - world.b_3 / 5F);
                } else if(boosting) {
                        world.a_11.setIntensity(4F);
                        if(phase < 2) world.a_18.setLinear(world.b_3 / 5F, world.b_3 - world.b_3 / 5F);
                } else {
                        world.a_11.setIntensity(8F);
                        if(phase < 2) world.a_18.setLinear(3988F, 5583F);
                }
        }

        public int[] passengerTarget = new int[O + 1];

        public static int noTarget = 5;

        /**
         * Instance fields initialise in the order written, so carCount must stay above the per-car
         * arrays; each array then gets carCount + 1 = 5 slots, and moving this line below them
         * would size every one to 1.
         */
        public int carCount = 4;

        public Group[] carBody = new Group[carCount + 1];
        public Group[] carRoot = new Group[carCount + 1];
        public int[] targetX = new int[carCount + 1];
        public int[] disabled = new int[carCount + 1];
        public int[] cooldownTimer = new int[carCount + 1];
        public int[] targetZ = new int[carCount + 1];

        // squared distance from each car to the player
        public int[] distSq = new int[carCount + 1];

        public int[] routeRow = new int[carCount + 1];
        public int[] routeCol = new int[carCount + 1];
        public int[] goalRow = new int[carCount + 1];
        public int[] goalCol = new int[carCount + 1];
        public int[] heading = new int[carCount + 1];
        public int[] speed = new int[carCount + 1];
        public int[] wheelSpin = new int[carCount + 1];
        public int[] posX = new int[carCount + 1];
        public int[] posY = new int[carCount + 1];
        public int[] bounceVel = new int[carCount + 1];
        public int[] bounceHeight = new int[carCount + 1];
        public int[] posZ = new int[carCount + 1];
        public int[] aiMode = new int[carCount + 1];
        public int[] hornTimer = new int[carCount + 1];
        public int[] tilt = new int[carCount + 1];
        public int[] roll = new int[carCount + 1];
        public int[] routeState = new int[carCount + 1];
        public int[] steer = new int[carCount + 1];
        public int[] rpm = new int[carCount + 1];
        public int[] smokeTimer = new int[carCount + 1];
        public int[] hitFlag = new int[carCount + 1];
        public int[] wheelLevelA = new int[carCount + 1];
        public int[] wheelLevelB = new int[carCount + 1];
        public int[] wheelLevelC = new int[carCount + 1];
        public int[] wheelLevelD = new int[carCount + 1];
        public float[] dirX = new float[carCount + 1];
        public float[] dirZ = new float[carCount + 1];
        public int gridSize = 20;
        public byte[][] map = new byte[ak_2][ak_2];
        public byte[][] roads = new byte[ak_2][ak_2];
        public int unlocked = 4;
        public int lastSpeed;

        public String[] highScoreNames = new String[11];
        public int[] highScores = new int[11];

        public String settings = "";
        public String defaultSettings = "";
}
