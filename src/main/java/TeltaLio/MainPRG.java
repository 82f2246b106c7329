package TeltaLio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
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
     * The score tables hold 11 entries though only 10 are listed, so the shift in findHighScoreSlot can move the
     * tenth entry into index 10 without going out of bounds.
     */
    // Text
    public String[] highScoreNames = new String[11];
    public int[] highScores = new int[11];
    private Display display;
    public String[] langText; //тексты с сообщениями
    public String[] menuItemValue;
    public int[] menuItemOffsetX;
    public GameCanvas canvas;
    public TextRenderer textRenderer;
    public ModelManager scene;
    public AudioManager sound;
    public KeyInput input;
    public int playerCar = 0; //машина игрока
    // type of the player car
    public int playerCarType = 0;
    public int detailLevel = 0;
    public int ticksSinceSmoke = 0;
    public int chaseCamAngleBias = 0;
    // night mode: palettes and front lights
    public boolean nightMode = false;
    // fog mode
    public boolean fogMode = false;
    // map lines are read without mirroring
    public boolean mapUnmirrored = false;
    public int cityDataIndex = 0;
    public int frameParity = 0;
    public int introFrameCycle = 0;
    public int lastRebuildCellX = 0;
    public int lastRebuildCellZ = 0;
    public int lastRebuildHeading = 0;
    public int rebuildHeadingTolerance = 0;
    public int cameraPitch = 0;
    public int cameraHeading = 0;
    // camera position
    public int cameraX = 0;
    public int cameraY = 600;
    public int cameraZ = 0;
    public float cameraSin = 0.0F;
    public float cameraCos = 0.0F;
    public int throttleStep = 0; // throttle step, -1..3
    public int throttleCooldown = 0; // ticks until the throttle step may change again
    public int gaugeX;
    public int gaugeY;
    public boolean newGame = true;
    public int frameMillis;
    public int roundNumber;
    public int difficulty = 2;
    // id of the map file
    public int mapFileIndex;
    public int deliveriesThisRound;
    public int score; //очки
    public int moneyX;
    public int moneyY;
    public int distanceTextX;
    public int distanceTextY;
    public int deliveryDistance;
    public int timeLeftAtPickup;
    public int timeLeft;
    public int clockSeconds;
    public int shownClockSeconds;
    public int clockX;
    public int clockY;
    public int maxItems = 12; //Quantas unidades podem aparecer ao mesmo tempo?
    /**
     * These three arrays are indexed by the running count of loaded street objects, not by object
     * type. maxItems must be at least the highest count LoadAccs can reach.
     */
    /**
     * Sized from maxItems when the object is built; changing maxItems afterwards does not resize these arrays.
     */
    public int[] itemType = new int[maxItems + 1]; //posição específica no grid de cada objeto
    /**
     * Item arrays are walked 0..maxItems-1 by the loops below.
     */
    public int[] itemMoveAngle = new int[maxItems + 1];
    public int[] itemSpeed = new int[maxItems + 1];
    public int[] itemVerticalSpeed = new int[maxItems + 1];
    public int[] itemX = new int[maxItems + 1];
    public int[] itemCellX = new int[maxItems + 1];
    public int[] itemCellZ = new int[maxItems + 1];
    public int[] itemY = new int[maxItems + 1];
    public int[] itemZ = new int[maxItems + 1];
    public int[] itemFixed = new int[maxItems + 1];
    public int[] itemActive = new int[maxItems + 1]; //Slots available list
    /**
     * maxItemType is declared before itemTypeCounts and itemTypeFirstNode on purpose: field initialisers run in source order, so
     * moving it below them would size both arrays from 0 and give them length 1.
     */
    public int maxItemType = 7;
    public int[] itemTypeCounts = new int[maxItemType + 1];
    public int[] itemTypeFirstNode = new int[maxItemType + 1];
    public int maxHumans = 3;
    public int[] humanAngle = new int[maxHumans + 1]; //угол движения персонажа 
    public int[] humanSpeed = new int[maxHumans + 1]; //скорость движения персонажа
    public int[] humanVerticalSpeed = new int[maxHumans + 1]; //скорость прыжка персонажа
    // humans: position and state
    public int[] humanX = new int[maxHumans + 1]; //координата X
    public int[] humanY = new int[maxHumans + 1]; //высота прыжка персонажа
    public int[] humanZ = new int[maxHumans + 1]; //координата Y
    public int[] humanState = new int[maxHumans + 1]; //состояние
    public int[] humanPrevState = new int[maxHumans + 1]; //предыдущее состояние
    public int[] humanCellX = new int[maxHumans + 1];
    public int[] humanCellZ = new int[maxHumans + 1];
    public int[] humanFrontCellX = new int[maxHumans + 1];
    public int[] humanFrontCellZ = new int[maxHumans + 1];
    public int[] humanBackCellX = new int[maxHumans + 1];
    public int[] humanBackCellZ = new int[maxHumans + 1];
    public int[] humanTargetX = new int[maxHumans + 1]; //целевое передвижение по X
    public int[] humanTargetZ = new int[maxHumans + 1]; //целевое передвижение по Y
    public int[] humanRoadShape = new int[maxHumans + 1];
    public int[] humanWalkCounter = new int[maxHumans + 1]; //аниматор ходьбы
    public int[] humanFrame = new int[maxHumans + 1]; //кадр анимации
    public int[] humanShownFrame = new int[maxHumans + 1];
    public int[] humanMoveMode = new int[maxHumans + 1]; //режим передвижения
    /**
     * Movement modes kept in humanMoveMode.
     */
    public static int MOVE_WALK = 1;
    public static int MOVE_JUMP = 2;
    public static int MOVE_SEATED = 3;
    public static int MOVE_STAND = 4;
    public static int MOVE_RIDE_BEHIND = 5;
    /**
     * Character states kept in humanState and humanPrevState.
     */
    public static int HUMAN_WAITING = 0;
    public static int HUMAN_BOARDING = 1;
    public static int HUMAN_IN_CAR = 2; //в машине
    public static int HUMAN_LEAVING_CAR = 3; //летит
    public static int HUMAN_RETURNING = 4;
    public static int HUMAN_ARRIVED = 5;
    public static int HUMAN_RIDING_BEHIND = 6; //сидит за спиной
    public static int HUMAN_APPROACHING = 7;
    public static int HUMAN_LANDED = 8; //приземлился
    public static int HUMAN_DODGING = 9;
    /**
     * These hold one entry per car index, filled by LoadHuman so that SetHumanFrame can rewrite
     * the sprite's texture coordinates in place.
     */
    public VertexBuffer[] humanVertexBuffer = new VertexBuffer[maxHumans + 1];
    public VertexArray[] humanTexCoords = new VertexArray[maxHumans + 1];
    // smoke puffs: angle, speed, position and active flag
    public int smokeCount = 3;
    public int smokeSlot = 0;
    public int[] smokeAngle = new int[smokeCount + 1];
    public int[] smokeSpeed = new int[smokeCount + 1];
    public int[] smokeX = new int[smokeCount + 1];
    public int[] smokeY = new int[smokeCount + 1];
    public int[] smokeZ = new int[smokeCount + 1];
    public boolean[] smokeActive = new boolean[smokeCount + 1];
    /**
     * Instance fields initialise in the order written, so maxCars must stay above the per-car
     * arrays; each array then gets maxCars + 1 = 5 slots, and moving this line below them
     * would size every one to 1.
     */
    public int maxCars = 4;
    public int carTypeCount = 8;
    public Group[] carRoot = new Group[maxCars + 1];
    public Group[] carBody = new Group[maxCars + 1]; //группы узлов машин
    public Group[] carShadowGroup = new Group[maxCars + 1];
    /**
     * 680 shorts per car hold 226 vertices of x, y, z.
     */
    public short[][] carCleanVertices = new short[maxCars + 1][680];
    public short[][] carDamagedVertices = new short[maxCars + 1][680];
    public int[] carVertexCount = new int[maxCars + 1];
    public int[] carWaypointX = new int[maxCars + 1];
    // cars
    public int[] carDamageLevel = new int[maxCars + 1];
    public int[] carBacklightBroken = new int[maxCars + 1];
    public int[] carHitCooldown = new int[maxCars + 1]; //таймер, уменьшается каждый кадр
    public int[] carAccelDelay = new int[maxCars + 1];
    public int[] carWaypointZ = new int[maxCars + 1];
    // squared distance from each car to the player
    public int[] carCameraDistSq = new int[maxCars + 1];
    public int[] carNextCellX = new int[maxCars + 1];
    public int[] carNextCellZ = new int[maxCars + 1];
    public int[] carCellX = new int[maxCars + 1]; //ячейка игрового поля по X
    public int[] carCellZ = new int[maxCars + 1]; //ячейка игрового поля по Y
    public int[] carRouteCellX = new int[maxCars + 1];
    public int[] carRouteCellZ = new int[maxCars + 1];
    public int[] carTravelHeading = new int[maxCars + 1]; //сглаженное направление машины
    public int[] carHeading = new int[maxCars + 1]; //направление машины
    public int[] carYawRate = new int[maxCars + 1]; //вращение машины
    public int[] carInContact = new int[maxCars + 1];
    public int[] carSpeed = new int[maxCars + 1]; //скорость машины
    public float[] carScale = new float[maxCars + 1];
    public int[] carWheelAngle = new int[maxCars + 1]; //угол
    public int[] carX = new int[maxCars + 1]; //положение по X
    public int[] carY = new int[maxCars + 1];
    public int[] carBounceVel = new int[maxCars + 1];
    public int[] carBounceHeight = new int[maxCars + 1];
    public int[] carZ = new int[maxCars + 1]; //положение по Y
    public int[] carModelMaxZ = new int[maxCars + 1];
    public int[] carModelMinZ = new int[maxCars + 1];
    public int[] carModelMaxY = new int[maxCars + 1];
    public int[] carModelMinY = new int[maxCars + 1];
    public int[] carPrevX = new int[maxCars + 1]; // previous X position
    public int[] carAiState = new int[maxCars + 1];
    public int[] carPrevZ = new int[maxCars + 1]; // previous Z position
    public int[] carBrakeTicks = new int[maxCars + 1];
    public int[] carBrakeLight = new int[maxCars + 1];
    public int[] carRoll = new int[maxCars + 1];
    public int[] carPitch = new int[maxCars + 1];
    public int[] carRoadShape = new int[maxCars + 1];
    public int[] carCellType = new int[maxCars + 1];
    public int[] carSteer = new int[maxCars + 1]; //поворот руля
    public int[] carHeadingLag = new int[maxCars + 1];
    //IDs dos carros, 0 é o player
    public int[] carType = new int[maxCars + 1]; // car type
    public int[] carHeadlightFlash = new int[maxCars + 1];
    public int[] carRideHeight = new int[maxCars + 1];
    //высота под колесом
    public int[] carWheelLevelFL = new int[maxCars + 1]; // wheel heights: front left, front right, rear left, rear right
    public int[] carWheelLevelFR = new int[maxCars + 1]; //высота под колесом
    public int[] carWheelLevelRL = new int[maxCars + 1]; //высота под колесом
    public int[] carWheelLevelRR = new int[maxCars + 1]; //высота под колесом
    public float[] carTravelSin = new float[maxCars + 1];
    public float[] carTravelCos = new float[maxCars + 1];
    public float[] carHeadingSin = new float[maxCars + 1]; //значения sin(heading) у игрока, для кеширования
    public float[] carHeadingCos = new float[maxCars + 1]; //значения cos(heading) у игрока, для кеширования
    // offset of the map inside the tile grid
    public int mapOffset = 0; //граница карты
    // size of the map read from the file
    public int mapSize = 20;
    // size of the tile grid
    /**
     * Side of the square grid; one cell is 1595 world units throughout.
     */
    public int gridSize = 28; //размер карты
    // number of tile types
    /**
     * Number of kinds. Per-kind arrays have tileKindCount+1 entries so kinds can index 1..tileKindCount.
     */
    public int tileKindCount = 8; //max tipos
    // node count and first node id for each tile type
    public int[] tileKindNodeCount = new int[tileKindCount + 1]; //quantas unidades tem pra cada tipo
    public int[] tileKindFirstNode = new int[tileKindCount + 1]; //posição base (offset) de cada tipo
    /**
     * Created with this object as its Runnable during field setup. The constructor starts it, so
     * run() may begin before startApp().
     */
    public Thread gameThread = new Thread(this);
    public byte[][] tileMap = new byte[gridSize][gridSize];
    /**
     * Map grid of gridSize by gridSize cells, indexed by (coordinate+797)/1595.
     */
    public byte[][] cellNode = new byte[gridSize][gridSize];
    public byte[][] cellSlot = new byte[gridSize][gridSize];
    public byte[][] cellKind = new byte[gridSize][gridSize];
    /**
     * Indexed [kind][slot], so kinds stay below 10 and slots below 15.
     */
    public byte[][] tileSlotStamp = new byte[10][15]; //slots usados dos recursos[kind,id]
    public byte[][] tileSlotCellX = new byte[10][15];
    public byte[][] tileSlotCellZ = new byte[10][15];
    public boolean servingPauseRequest = false;
    public int risingTextProgress = 0;
    // car types from this one on use the shared chassis texture when carSelectActive is set
    public int unlockedCarCount = 4;
    public int unlockedCarsAtLastSelect = 4;
    public boolean carSelectActive = false;
    public int loadingBarStep = 0;
    public long loadingBarStepTime = 0L;
    public int languageNumber = 1;
    public boolean languageReloaded = false;
    public boolean soundMenuDone = false;
    public boolean firstMapLoad = true;
    public int menuIdleCount = 0;
    public boolean volumeBarMode = true;
    public String[] scrollLines;
    public int scrollTopLine;
    public int scrollVisibleLines;
    public int scrollPixelOffset;
    public int scrollBoxTop;
    public int scrollTextX;
    public boolean scrollAutoOnly = false;
    public boolean pauseScreenOpen = false;
    public int pauseMenuRow = 0;
    public boolean recreateMusicPlayer = false;
    public boolean drawSceneDirect = true;
    public int cachedLayerHeading = -100;
    public int menuSelection = 1;
    public int highlightPulse = 0;
    public int cameraMode = 1;
    public int cameraDistance = 650;
    // arrow
    public int arrowBobOffset = 0;
    public int arrowHeading = 0;
    public int arrowX = 0;
    public int arrowZ = 0;
    public int arrowY = 0;
    public int arrowPickupTint = 0;
    public int arrowLeadDistance = 683;
    public int lastSpeed;
    public boolean blockHit = false; //для столкновений с препятствиями
    public int blockPushX = 0; //для отталкивания по X
    public int blockPushZ = 0; //для отталкивания по Y
    public int destinationX = 0; //точка, куда идут персонажи, по X
    public int destinationZ = 0; //точка, куда идут персонажи, по Y
    public boolean pickupPending = false;
    public int humanGoalDist = 0; //дистанция до цели
    public int destinationDistance = 0;
    public String bannerText = "";
    public int bannerTimer = 0;
    public int skyColour = 0;
    public int horizonColour = 0;
    public int horizonY = 0;
    public int cameraBaseHeight = 0;
    public String settings = "";
    public String defaultSettings = "";
    public int viewportX = 0;
    public int viewportY = 0;
    public int viewportWidth = 0;
    public int viewportHeight = 0;
    public boolean roundActive = false;
    public long lastClockTick = 0L;
    public boolean gameOver = false;
    public boolean roundComplete = false;
    public int clockShakeX = 0;
    public int clockShakeY = 0;
    public String scoreText = "000000$";
    public String clockText = "00";
    public float needleAngle = 0.0F;
    public float needleCos = 0.0F;
    public float needleSin = 0.0F;
    public int cameraCellX;
    public int cameraCellZ;
    public int viewCentreCellX;
    public int viewCentreCellZ;
    public int tilePassStamp = 0;
    public boolean forceTileRefresh = false;
    // set while the first car is being loaded
    public boolean placeCarOnLoad;
    public long splashPromptTime = 0L;
    public boolean splashPromptShown = false;

    public MainPRG() //构造函数
    {
        System.out.println("abc");
        // canvas is always null here, since no field initialiser sets it.
        if (canvas == null)
        {
            canvas = new GameCanvas(this);
            display = Display.getDisplay(this);
            gameThread.start(); 
        }
    }


    public void run()
    {
        canvas.setFullScreenMode(true);
        Thread.yield(); 
        canvas.setFullScreenMode(true);
        Thread.yield(); 
        // If MainLoop throws, the loop below never ends, so destroyApp is reached only when
        // MainLoop returns normally.
        try {
            MainLoop();
        }
        catch (Exception e)
        {
            textRenderer.needsRedraw = true;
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
        canvas.setFullScreenMode(true);
        canvas.setFullScreenMode(true);
        display.setCurrent(canvas);
    }


    public void pauseApp()
    {
        if (sound.isPlaying(1)) {
            sound.stopTrack(1);
            sound.closeTrack(1);
        }
        canvas.pauseRequested = true;
        servingPauseRequest = false;
        this.notifyPaused(); 
    }


    public void destroyApp(boolean param)
    {
        sound.stopTrack(1);
        sound.closeTrack(1);
        this.notifyDestroyed();
    }

    public void UpdateIMC()
    {
        // servingPauseRequest keeps showPauseMenu() from being entered again while it runs. canvas.pauseRequested is cleared only after showPauseMenu()
        // returns, so the request stays pending until then. pauseApp sets canvas.pauseRequested and clears servingPauseRequest, so
        // the next call runs showPauseMenu() once.
        if (canvas.pauseRequested && !servingPauseRequest)
        {
            servingPauseRequest = true;
            showPauseMenu();
            servingPauseRequest = false;
            canvas.pauseRequested = false;
        }
        canvas.repaintAndWait();
        Thread.yield(); 
    }

    // Draws a text bubble that rises from the bottom of the screen; side picks left (-1), centre (0) or right (1)
    public final void drawRisingText(String text, int side)
    {
        // Draws only while textRenderer.needsRedraw is set and risingTextProgress is below 180. risingTextProgress grows by 6 per call and is
        // never reset here, so at most 30 calls draw anything.
        if (textRenderer.needsRedraw & risingTextProgress < 180)
        { 
            risingTextProgress += 6;
            int textWidth = textRenderer.textWidth(text);
            int textHeight = textRenderer.lineHeight;
            // rise is risingTextProgress capped at the text height. With textHeight of 12 the first calls give 6, then 12,
            // then stay at 12, so the bubble stops rising.
            int rise = 0;
            if (risingTextProgress < textHeight)
            {
             rise = risingTextProgress; 
            }else{
             rise = textHeight; 
            }

            // Screens narrower than 176 pixels draw the text 2 pixels higher inside the same box.
            int smallScreen = textRenderer.screenWidth < 176 ? 1 : 0;
            int baseY = (textRenderer.screenHeight - (TextRenderer.sign(rise) * textHeight >> 6)) + textHeight;
            if (side == -1)
            {
                
                textRenderer.screenGraphics.setColor(0);
                textRenderer.screenGraphics.fillRoundRect(1, baseY - textHeight - 5 - rise, textWidth + 9, textHeight + 6, 8, 8); 
                textRenderer.screenGraphics.setColor(highlightPulse, highlightPulse, 255);
                textRenderer.screenGraphics.drawRoundRect(1, baseY - textHeight - 5 - rise, textWidth + 9, textHeight + 6, 8, 8);
                if (smallScreen != 0) 
                {
                    textRenderer.drawText(text, 5, (baseY - textHeight - rise) - 2, Graphics.TOP | Graphics.LEFT);
                    return;
                }
                textRenderer.drawText(text, 5, baseY - textHeight - rise, Graphics.TOP | Graphics.LEFT);
                return;
            }
           
            if (side == 1)
            {
                textRenderer.screenGraphics.setColor(0);
                textRenderer.screenGraphics.fillRoundRect((textRenderer.screenWidth - textWidth) - 2, baseY - textHeight - 5 - rise, textWidth + 9, textHeight + 6, 8, 8);
                textRenderer.screenGraphics.setColor(highlightPulse, highlightPulse, 255); 
                textRenderer.screenGraphics.drawRoundRect((textRenderer.screenWidth - textWidth) - 2, baseY - textHeight - 5 - rise, textWidth + 9, textHeight + 6, 8, 8);
                if (smallScreen != 0) 
                {
                    textRenderer.drawText(text, textRenderer.screenWidth - textWidth, (baseY - textHeight) - rise - 2, Graphics.TOP | Graphics.LEFT);
                    return;
                }
                textRenderer.drawText(text, textRenderer.screenWidth - textWidth, baseY - textHeight - rise, Graphics.TOP | Graphics.LEFT);
                return;
            }
            // Any side other than -1, 0 or 1 draws nothing.
            if (side == 0)
            {
                textRenderer.screenGraphics.setColor(0);
                textRenderer.screenGraphics.fillRoundRect((textRenderer.centerX - (textWidth / 2)) - 2, baseY - textHeight - 5 - rise, textWidth + 9, textHeight + 6, 8, 8);
                textRenderer.screenGraphics.setColor(highlightPulse, highlightPulse, 255); 
                textRenderer.screenGraphics.drawRoundRect((textRenderer.centerX - (textWidth / 2)) - 2, baseY - textHeight - 5 - rise, textWidth + 9, textHeight + 6, 8, 8);
                if (smallScreen != 0) 
                {
                 textRenderer.drawText(text, textRenderer.centerX + 3, (baseY - textHeight) - rise - 2, Graphics.TOP | Graphics.HCENTER);
                 return; }
              
                
                textRenderer.drawText(text, textRenderer.centerX + 3, baseY - textHeight - rise, Graphics.TOP | Graphics.HCENTER);
                return;
            }
        }
    }

    public void ResetCarDamage(int carAmount)
    {
        int vertexIndex = 0; 
        // The lower bounds start at 1000 and the upper ones at -1000; the loop below narrows them.
        carModelMinZ[carAmount] = 1000; 
        carModelMaxZ[carAmount] = -1000; 
        carModelMinY[carAmount] = 1000; 
        carModelMaxY[carAmount] = -1000; 

        // Restores carDamagedVertices from the undamaged copy in carCleanVertices, carVertexCount vertices of three shorts each.
        for (int i = 0; i < carVertexCount[carAmount]; i++) 
        {
            carDamagedVertices[carAmount][vertexIndex + 0] = carCleanVertices[carAmount][vertexIndex + 0]; 
            carDamagedVertices[carAmount][vertexIndex + 1] = carCleanVertices[carAmount][vertexIndex + 1]; 
            carDamagedVertices[carAmount][vertexIndex + 2] = carCleanVertices[carAmount][vertexIndex + 2]; 


            if (carModelMaxY[carAmount] < carCleanVertices[carAmount][vertexIndex + 1])
            {
                carModelMaxY[carAmount] = carCleanVertices[carAmount][vertexIndex + 1]; 
            }
            if (carModelMinY[carAmount] > carCleanVertices[carAmount][vertexIndex + 1])
            {
                carModelMinY[carAmount] = carCleanVertices[carAmount][vertexIndex + 1];
            }
            if (carModelMaxZ[carAmount] < carCleanVertices[carAmount][vertexIndex + 2]) 
            {
                carModelMaxZ[carAmount] = carCleanVertices[carAmount][vertexIndex + 2]; 
            }
            if (carModelMinZ[carAmount] > carCleanVertices[carAmount][vertexIndex + 2]) 
            {
                carModelMinZ[carAmount] = carCleanVertices[carAmount][vertexIndex + 2]; 
            }
            vertexIndex += 3;
        }
        // Clears the damage level and the flag that Damage sets.
        carDamageLevel[carAmount] = 0; 
        carBacklightBroken[carAmount] = 0; 
        // Each car's model sits 9 slots apart starting at slot 150, so car 2 uses slot 168.
        VertexBuffer vertexBuffer = scene.meshes[150 + carAmount * 9].getVertexBuffer();
        int buffnum = vertexBuffer.getVertexCount(); 
        float[] points = new float[4]; 
        VertexArray vertexArray = vertexBuffer.getPositions(points); 

        // Uploads buffnum vertices from carDamagedVertices, a count taken from the model, which can differ from
        // the carVertexCount vertices copied above.
        vertexArray.set(0, buffnum, carDamagedVertices[carAmount]); 
        
    }


    public void LoadCarVertex(int carCount, String roadPath) //加载车模
    {
        textRenderer.openTextFile(roadPath + "/vertexarray.txt");
        int vIndex = 0;
        
        while (!textRenderer.endOfFile)
        {  //读取文件赋值到顶点数组
            String line = textRenderer.readLine();
     
            int x = TextRenderer.extractInt(TextRenderer.fieldOf(line, 1, '\t')); 
            int y = TextRenderer.extractInt(TextRenderer.fieldOf(line, 2, '\t')); 
            int z = TextRenderer.extractInt(TextRenderer.fieldOf(line, 3, '\t')); 

            carCleanVertices[carCount][(vIndex + 0)] = (short)(x * carScale[carCount]);
            
            carCleanVertices[carCount][(vIndex + 1)] = (short)(y * carScale[carCount]);
            
            carCleanVertices[carCount][(vIndex + 2)] = (short)(z * carScale[carCount]); 
            

            vIndex += 3; 
        }
        // The stored count is one less than the lines read: 10 lines leave vIndex at 30 and carVertexCount at
        // 9. A file of more than 226 lines runs past the 680-short row and throws.
        carVertexCount[carCount] = ((vIndex - 3) / 3);
        System.out.println("CarVertexCount[nCar]:" + carVertexCount[carCount]);
        
        textRenderer.closeTextFile();
        VertexBuffer vertexBuffer = scene.meshes[150 + carCount * 9].getVertexBuffer();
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
          for (int j = 0; j < 3; j++) carCleanVertices[carCount][vCount + j] = (short)((carCleanVertices[carCount][vCount + j] - points[(j + 1)]) / (points[(0)] + 1.0E-4D));

          vCount += 3;

        }
        // Order matters: carCleanVertices must already be in vertex units before ResetCarDamage copies it into
        // carDamagedVertices and uploads it.
        ResetCarDamage(carCount);
    }

    //车碰撞
    public void Damage(int carAmount, int X, int Y, int bellVolume, int effectParam) 
    {   
        // A hit starts a cooldown of 10, and further hits are ignored until carHitCooldown is back to 0. This
        // method only ever sets it.
        if (carHitCooldown[carAmount] > 0)
          return; 
        carHitCooldown[carAmount] = 10; 

        if (effectParam > 10) 
            effectParam = 10; 

        // effectParam is capped at 10, so one hit adds at most 3 to carDamageLevel, values below 3 add
        // nothing, and carDamageLevel never exceeds 5.
        carDamageLevel[carAmount] += effectParam / 3; 
        if (carDamageLevel[carAmount] > 5) 
            carDamageLevel[carAmount] = 5; 

        VertexBuffer vertexBuffer = scene.meshes[150 + carAmount * 9].getVertexBuffer();
        int bufferCount = vertexBuffer.getVertexCount(); 
        float[] points = new float[4]; 
        VertexArray vertexArray = vertexBuffer.getPositions(points); 

        int Xa = (int)(X * carTravelCos[carAmount] + Y * carTravelSin[carAmount]); 
        // Ya adds the bias points[3] and recalcY subtracts it again, so it cancels. The hit point
        // ends up in the x-z plane in vertex units, matching vx and vy below, which read indices 0
        // and 2.
        int Ya = (int)(X * carTravelSin[carAmount] - Y * carTravelCos[carAmount] + points[3]); 

        int recalcX = (int)((Xa - points[1]) / (points[0] + 1.0E-4D));
        int recalcY = (int)((Ya - points[3]) / (points[0] + 1.0E-4D));
        // The radius and the 30-unit height limit are converted into vertex units with the same
        // scale as the positions.
        int collisionRadius = (int)(bellVolume / (points[0] + 1.0E-4D)) >> 7;
        int offsetA = (int)(points[3] / (points[0] + 1.0E-4D)); 
        int maxColHeight = (int)(30.0D / (points[0] + 1.0E-4D)); 
        // This y shift is applied to every hit vertex and is 0 when textRenderer.randomInt(3) returns 1.
        int damageIndex = (textRenderer.randomInt(3) - 1) * (maxColHeight >> 2); 
        int realR = collisionRadius * collisionRadius; 

        int vCount = 0; 
        
        // Every write into carDamagedVertices below is computed from the undamaged positions in carCleanVertices. A vertex
        // hit twice gets the same dent, not a deeper one, and vertices outside the radius keep
        // whatever carDamagedVertices already held.
        for (int i = 0; i < bufferCount; i++) { 
            int vx = carCleanVertices[carAmount][vCount + 0]; 
            int vy = carCleanVertices[carAmount][vCount + 2]; 

            // The differences and the radius are both shifted right by 7, so the circle test works
            // at 1/128 scale and the squares stay within int range for short coordinates.
            int dx = vx - recalcX >> 7; 
            int dz = vy - recalcY >> 7; 

            if (dx * dx + dz * dz < realR) { 
                if ((TextRenderer.abs(vx) + offsetA > TextRenderer.abs(vy)) && (TextRenderer.abs(vy) < maxColHeight << 3)) {
                    carDamagedVertices[carAmount][(vCount + 0)] = (short)((TextRenderer.abs(vx) - (maxColHeight >> 1)) * TextRenderer.sign(vx));
                } else  {
                    carDamagedVertices[carAmount][(vCount + 2)] = (short)((TextRenderer.abs(vy) - maxColHeight) * TextRenderer.sign(vy)); 
                }

                // carBacklightBroken is only set to 1 here and is cleared by ResetCarDamage.
                if (vy > 20000)
                    carBacklightBroken[carAmount] = 1; 

                int heightY = carCleanVertices[carAmount][(vCount + 1)]; 
                carDamagedVertices[carAmount][(vCount + 1)] = (short)(heightY + damageIndex); 
            } 

            vCount += 3; 
        }  

        vertexArray.set(0, bufferCount, carDamagedVertices[carAmount]); 
    }

   
    public void LoadArrow(String folder)  
    {
      scene.blendMode = CompositingMode.REPLACE;
      scene.loadSlot(105, 0, 0, "/data/acc/arrow/plane.m3g", folder + "/T_64X64.png", true, true, false, null, null);
      scene.polygonModes[105].setPerspectiveCorrectionEnable(false);
      scene.world.addChild(scene.meshes[105]);
      scene.meshes[105].setRenderingEnable(true);
      scene.meshes[105].setScale(0.4F, 0.8F, 0.8F);
      scene.appearances[105].setLayer(15);
    }

    public void LoadGeneric(int slot, String folder, int blending)
    {
      scene.blendMode = blending;

      scene.loadSlot(slot, 0, 0, "/data/acc/arrow/plane.m3g", folder + "/T_64X64.png", true, true, false, null, null);
      // Perspective correction is on only while detailLevel is below 2.
      scene.polygonModes[slot].setPerspectiveCorrectionEnable(detailLevel < 2);
      scene.world.addChild(scene.meshes[slot]);
      scene.meshes[slot].setRenderingEnable(true);
      scene.meshes[slot].setScale(3.0F, 3.0F, 3.0F);
      scene.appearances[slot].setLayer(10);
    }


    //烟雾特效
    public void LoadSmoke(String folder)  
    {
      scene.blendMode = CompositingMode.ALPHA_ADD;
      // Loads smokeCount planes into slots from 120 upward. Only slot 120 passes 0, 0 as the second and
      // third arguments; the rest pass 120, 120.
      for (int i = 0; i < smokeCount; i++)
      {
        int modelIndex = 120 + i;
        if (modelIndex == 120)
        scene.loadSlot(120, 0, 0, "/data/acc/arrow/plane.m3g", folder + "/T_64X64.png", true, false, false, null, null);
        else {
            scene.loadSlot(modelIndex, 120, 120, "/data/acc/arrow/plane.m3g", folder + "/T_64X64.png", true, false, false, null, null); 
        }

        scene.appearances[modelIndex].setLayer(15);
        scene.polygonModes[modelIndex].setPerspectiveCorrectionEnable(false);
        scene.world.addChild(scene.meshes[modelIndex]);
        scene.meshes[modelIndex].setRenderingEnable(true);
      }

      setMaterialColor(120, 250, 250, 250);
    }


    public void LoadHuman(int nCar, String nfolder) {
        this.scene.blendMode = CompositingMode.REPLACE;
        int nNdx = 100 + nCar;
        // The previous sprite in this slot is detached first, so a reload never leaves two sprites
        // for the same car in the scene group.
        if (this.scene.meshes[nNdx] != null) {
            this.scene.meshes[nNdx].setRenderingEnable(false);
            this.scene.world.removeChild(this.scene.meshes[nNdx]);
            this.scene.appearances[nNdx] = null;
            this.scene.materials[nNdx] = null;
            this.scene.meshes[nNdx] = null;
        }
        this.scene.loadSlot(nNdx, 0, 0, "/data/acc/arrow/plane.m3g", nfolder + "/T_64X64.png", true, true, false, null, null);
        this.scene.polygonModes[nNdx].setPerspectiveCorrectionEnable(false);
        this.scene.world.addChild(this.scene.meshes[nNdx]);
        this.scene.meshes[nNdx].setRenderingEnable(true);
        this.scene.appearances[nNdx].setLayer(11);
        // The vertex buffer and its texture array are cached here because SetHumanFrame writes
        // into them directly.
        this.humanVertexBuffer[nCar] = this.scene.meshes[nNdx].getVertexBuffer();
        this.humanTexCoords[nCar] = this.humanVertexBuffer[nCar].getTexCoords(0, null);
        this.humanFrame[nCar] = 1;
        // -1 never equals a frame number, so the SetHumanFrame call below is not skipped by its
        // guard.
        this.humanShownFrame[nCar] = -1;
        this.humanWalkCounter[nCar] = 1000;
        this.SetHumanFrame(nCar, this.humanFrame[nCar]);
    }


    public void SetHumanFrame(int nCar, int nFrame) {
        // The guard compares humanFrame with humanShownFrame and ignores nFrame, so callers must store the new frame
        // in humanFrame before calling. Otherwise the call is skipped.
        if (this.humanShownFrame[nCar] == this.humanFrame[nCar]) {
            return;
        }
        short[] TexCoords = new short[12];
        int nNdx = 100 + nCar;
        this.humanShownFrame[nCar] = this.humanFrame[nCar];
        // Each pair of frames shares a scale and a V range. The second frame of a pair swaps the U
        // values, which mirrors the sprite horizontally.
        if (nFrame == 1 || nFrame == 2) {
            this.scene.meshes[nNdx].setScale(0.2f, 0.2f, 0.65f);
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
            this.scene.meshes[nNdx].setScale(0.2f, 0.2f, 0.35f);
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
            this.scene.meshes[nNdx].setScale(0.2f, 0.2f, 0.65f);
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
        this.humanTexCoords[nCar].set(0, 4, TexCoords);
        // With the 1/64 scale, 32 maps to 0.5 and 64 to 1.0, so each frame covers a half or a full
        // edge of the 64x64 texture.
        this.humanVertexBuffer[nCar].setTexCoords(0, this.humanTexCoords[nCar], 0.015625f, null);
    }


    public void KillAccs() {
        // This walks the slot ranges recorded by the last LoadAccs. It must run before LoadAccs
        // overwrites itemTypeCounts and itemTypeFirstNode.
        for (int nAcc = 0; nAcc <= this.maxItemType; ++nAcc) {
            for (int cnt = 0; cnt < this.itemTypeCounts[nAcc]; ++cnt) {
                int nNdx = this.itemTypeFirstNode[nAcc] + cnt;
                this.scene.removeSlot(nNdx);
            }
        }
    }


    public void LoadAccs(String nfolder) {
        String oFileName = "";
        String tFileName = "";
        // Counts shrink as detailLevel grows. A count of zero or less loads nothing for that type, because
        // the inner loop never runs.
        this.itemTypeCounts[1] = 5 - this.detailLevel;
        this.itemTypeCounts[2] = 0;
        this.itemTypeCounts[3] = 0;
        this.itemTypeCounts[4] = 0;
        this.itemTypeCounts[5] = 0;
        this.itemTypeCounts[6] = 0;
        this.itemTypeCounts[7] = 0;
        // pick three distinct street object types
        int acc1 = 2 + this.textRenderer.randomInt(6);
        int acc2 = 2 + this.textRenderer.randomInt(6);
        // These retry loops end only if textRenderer.randomInt(6) can return at least three distinct values.
        while (acc1 == acc2) {
            acc2 = 2 + this.textRenderer.randomInt(6);
        }
        int acc3 = 2 + this.textRenderer.randomInt(6);
        while (acc1 == acc3 || acc2 == acc3) {
            acc3 = 2 + this.textRenderer.randomInt(6);
        }
        this.itemTypeCounts[acc1] = 4 - this.detailLevel;
        this.itemTypeCounts[acc2] = 4 - this.detailLevel;
        this.itemTypeCounts[acc3] = 4 - this.detailLevel;
        int nAccLoaded = 0;
        for (int nAcc = 0; nAcc <= this.maxItemType; ++nAcc) {
            // Types get consecutive node slots from 80, and itemTypeFirstNode records where each type starts.
            // With detailLevel = 0 and type 0 empty, five trees take 80 to 84 and the next type starts at
            // 85.
            this.itemTypeFirstNode[nAcc] = 80 + nAccLoaded;
            for (int cnt = 0; cnt < this.itemTypeCounts[nAcc]; ++cnt) {
                int nNdx = this.itemTypeFirstNode[nAcc] + cnt;
                this.itemType[nAccLoaded] = nAcc;
                this.itemFixed[nAccLoaded] = 0;
                float fScale = 1.0f;
                float fScaleY = 1.0f;
                if (this.itemType[nAccLoaded] == 1) {
                    oFileName = "/data/city00/tree1.m3g";
                    tFileName = nfolder + "/tree1_32X32.png";
                    // Only trees get a per-object scale and the itemFixed flag. Every other type keeps
                    // 1.0 and 0.
                    fScaleY = 1 + TextRenderer.wrap(nAccLoaded, 2);
                    fScale = 3 + TextRenderer.wrap(nAccLoaded, 2);
                    this.itemFixed[nAccLoaded] = 1;
                }
                if (this.itemType[nAccLoaded] == 2) {
                    oFileName = "/data/acc/street_objects/bidon.m3g";
                    tFileName = "/data/acc/street_objects/bidon_16X16.png";
                }
                if (this.itemType[nAccLoaded] == 3) {
                    oFileName = "/data/acc/street_objects/mailbox.m3g";
                    tFileName = "/data/acc/street_objects/mailbox_16X16.png";
                }
                if (this.itemType[nAccLoaded] == 4) {
                    oFileName = "/data/acc/street_objects/panchina.m3g";
                    tFileName = "/data/acc/street_objects/panchina_16X16.png";
                }
                if (this.itemType[nAccLoaded] == 5) {
                    oFileName = "/data/acc/street_objects/telephonebox.m3g";
                    tFileName = "/data/acc/street_objects/telephone_16X16.png";
                }
                if (this.itemType[nAccLoaded] == 6) {
                    oFileName = "/data/acc/street_objects/woodbox.m3g";
                    tFileName = "/data/acc/street_objects/woodbox_16X16.png";
                }
                if (this.itemType[nAccLoaded] == 7) {
                    oFileName = "/data/acc/street_objects/idrante.m3g";
                    tFileName = "/data/acc/street_objects/idrante_16X16.png";
                }
                this.scene.blendMode = CompositingMode.REPLACE;
                if (cnt == 0) {
                    this.scene.loadSlot(nNdx, this.itemTypeFirstNode[nAcc], this.itemTypeFirstNode[nAcc], oFileName, tFileName, true, false, false, null, this.scene.sceneFog);
                } else {
                    this.scene.loadSlot(nNdx, this.itemTypeFirstNode[nAcc], this.itemTypeFirstNode[nAcc], oFileName, tFileName, true, false, false, null, this.scene.sceneFog);
                }
                this.scene.meshes[nNdx].setScale(fScale, fScaleY, fScale);
                this.scene.meshes[nNdx].setTranslation(0.0f, 0.0f, 0.0f);
                this.scene.polygonModes[nNdx].setPerspectiveCorrectionEnable(false);
                // Objects are added to the scene group hidden, so they stay invisible until
                // something enables rendering.
                if (this.scene.meshes[nNdx] != null) {
                    this.scene.meshes[nNdx].setRenderingEnable(false);
                }
                this.scene.appearances[nNdx].setLayer(12);
                this.scene.appearances[nNdx].setFog(this.scene.sceneFog);
                this.scene.meshes[nNdx].setAppearance(0, this.scene.appearances[nNdx]);
                this.scene.world.addChild(this.scene.meshes[nNdx]);
                this.itemY[nAccLoaded] = 40;
                ++nAccLoaded;
            }
        }
    }


    public void ResetCarVars(int nCar) {
        this.carWaypointX[nCar] = 0;
        this.carWaypointZ[nCar] = 0;
        this.carCameraDistSq[nCar] = 0;
        this.carNextCellX[nCar] = 0;
        this.carNextCellZ[nCar] = 0;
        this.carCellX[nCar] = 0;
        this.carCellZ[nCar] = 0;
        this.carRouteCellX[nCar] = 0;
        this.carRouteCellZ[nCar] = 0;
        this.carTravelHeading[nCar] = 0;
        this.carHeading[nCar] = 0;
        this.carYawRate[nCar] = 0;
        this.carInContact[nCar] = 0;
        this.carSpeed[nCar] = 0;
        this.carWheelAngle[nCar] = 0;
        this.carPrevX[nCar] = 0;
        this.carAiState[nCar] = 0;
        this.carPrevZ[nCar] = 0;
        this.carBrakeTicks[nCar] = 0;
        this.carBrakeLight[nCar] = 0;
        this.carRoll[nCar] = 0;
        this.carPitch[nCar] = 0;
        this.carRoadShape[nCar] = 0;
        this.carCellType[nCar] = 0;
        this.carSteer[nCar] = 0;
        this.carHeadingLag[nCar] = 0;
        this.carType[nCar] = 0;
        this.carHeadlightFlash[nCar] = 0;
        this.carRideHeight[nCar] = 0;
        this.carWheelLevelFL[nCar] = 0;
        this.carWheelLevelFR[nCar] = 0;
        this.carWheelLevelRL[nCar] = 0;
        this.carWheelLevelRR[nCar] = 0;
        this.carX[nCar] = 0;
        // carRideHeight was zeroed a few lines above, so carY always resets to 90 here.
        this.carY[nCar] = 90 + this.carRideHeight[nCar];
        this.carZ[nCar] = 0;
        this.PositionChassis(nCar, 150 + nCar * 9);
    }


    public void InitCar(int nCar, int nTileX, int nTileY) {
        // each car owns nine consecutive node slots starting at 150
        int nNdx = 150 + nCar * 9;
        // This is a third of the value held by car playerCar. If nCar equals playerCar, the car divides its
        // own value.
        this.carSpeed[nCar] = this.carSpeed[this.playerCar] / 3;
        this.carYawRate[nCar] = 0;
        this.carCellX[nCar] = nTileX;
        this.carCellZ[nCar] = nTileY;
        this.carCellType[nCar] = this.mapCellAt(this.carCellX[nCar], this.carCellZ[nCar]);
        this.carRoadShape[nCar] = this.roadShapeAt(this.carCellX[nCar], this.carCellZ[nCar]);
        // Heading in degrees comes from road type carRoadShape. For any type outside 1 to 11, carTravelHeading keeps its
        // previous value.
        if (this.carRoadShape[nCar] == 1 || this.carRoadShape[nCar] == 3 || this.carRoadShape[nCar] == 5) {
            this.carTravelHeading[nCar] = 180 * this.textRenderer.randomInt(2);
        }
        if (this.carRoadShape[nCar] == 2 || this.carRoadShape[nCar] == 4 || this.carRoadShape[nCar] == 6) {
            this.carTravelHeading[nCar] = 90 + 180 * this.textRenderer.randomInt(2);
        }
        if (this.carRoadShape[nCar] == 7) {
            this.carTravelHeading[nCar] = 90 * this.textRenderer.randomInt(4);
        }
        if (this.carRoadShape[nCar] == 8) {
            this.carTravelHeading[nCar] = 270 + 90 * this.textRenderer.randomInt(2);
        }
        if (this.carRoadShape[nCar] == 9) {
            this.carTravelHeading[nCar] = 90 * this.textRenderer.randomInt(2);
        }
        if (this.carRoadShape[nCar] == 10) {
            this.carTravelHeading[nCar] = 90 + 90 * this.textRenderer.randomInt(2);
        }
        if (this.carRoadShape[nCar] == 11) {
            this.carTravelHeading[nCar] = 180 + 90 * this.textRenderer.randomInt(2);
        }
        this.carHeading[nCar] = this.carTravelHeading[nCar];
        // 0.017444445 roughly converts degrees to radians. The front tile lies along the heading
        // and the rear tile (carNextCellX, carNextCellZ) lies opposite.
        this.carRouteCellX[nCar] = this.carCellX[nCar] + TextRenderer.sign((int)(Math.sin((double)((float)this.carTravelHeading[nCar] * 0.017444445f)) * 10.0));
        this.carRouteCellZ[nCar] = this.carCellZ[nCar] + TextRenderer.sign((int)(Math.cos((double)((float)this.carTravelHeading[nCar] * 0.017444445f)) * 10.0));
        this.carNextCellX[nCar] = this.carCellX[nCar] - TextRenderer.sign((int)(Math.sin((double)((float)this.carTravelHeading[nCar] * 0.017444445f)) * 10.0));
        this.carNextCellZ[nCar] = this.carCellZ[nCar] - TextRenderer.sign((int)(Math.cos((double)((float)this.carTravelHeading[nCar] * 0.017444445f)) * 10.0));
        this.chooseNextRoadCell(nCar);
        int nDX = this.carNextCellX[nCar] - this.carCellX[nCar];
        int nDY = this.carNextCellZ[nCar] - this.carCellZ[nCar];
        // Each tile is 1595 world units. The start point is offset sideways from the tile origin
        // by 199 units per unit of rear offset, perpendicular to the heading.
        this.carX[nCar] = this.carCellX[nCar] * 1595 - nDY * 199;
        this.carZ[nCar] = this.carCellZ[nCar] * 1595 + nDX * 199;
        this.carY[nCar] = 90;
        this.HandleCarVars(nCar);
        if (this.scene.meshes[nNdx + 7] != null) {
            this.scene.meshes[nNdx + 7].setRenderingEnable(this.nightMode);
        }
        if (this.scene.meshes[nNdx + 8] != null) {
            this.scene.meshes[nNdx + 8].setRenderingEnable(this.nightMode);
        }
        this.PositionChassis(nCar, nNdx);
        this.PositionWheels(nCar, nNdx);
        this.ResetCarDamage(nCar);
    }


    public void InitHuman(int nCar, int nTileX, int nTileY) {
        System.out.println("INIT HUMAN START:" + nCar);
        this.humanX[nCar] = 1595 * nTileX;
        this.humanY[nCar] = 200;
        this.humanZ[nCar] = 1595 * nTileY;
        this.humanSpeed[nCar] = this.humanSpeed[this.playerCar] / 2;
        // Adding 797 (about half of 1595) rounds to the nearest tile. For tile 3, (4785 + 797) /
        // 1595 = 3.
        this.humanCellX[nCar] = (this.humanX[nCar] + 797) / 1595;
        this.humanCellZ[nCar] = (this.humanZ[nCar] + 797) / 1595;
        if (this.mapCellAt(this.humanCellX[nCar], this.humanCellZ[nCar]) == 1) {
            this.humanRoadShape[nCar] = this.roadShapeAt(this.humanCellX[nCar], this.humanCellZ[nCar]);
        } else {
            // humanRoadShape is -1 whenever mapCellAt(...) does not report 1 for the starting tile.
            this.humanRoadShape[nCar] = -1;
        }
        System.out.println("HumRoad[nCar]:" + this.humanRoadShape[nCar]);
        // The heading comes from humanAngle, which must already be set for this car, because nothing here
        // assigns it.
        this.humanFrontCellX[nCar] = this.humanCellX[nCar] + TextRenderer.sign((int)(Math.sin((double)((float)this.humanAngle[nCar] * 0.017444445f)) * 10.0));
        this.humanFrontCellZ[nCar] = this.humanCellZ[nCar] + TextRenderer.sign((int)(Math.cos((double)((float)this.humanAngle[nCar] * 0.017444445f)) * 10.0));
        this.humanBackCellX[nCar] = this.humanCellX[nCar] - TextRenderer.sign((int)(Math.sin((double)((float)this.humanAngle[nCar] * 0.017444445f)) * 10.0));
        this.humanBackCellZ[nCar] = this.humanCellZ[nCar] - TextRenderer.sign((int)(Math.cos((double)((float)this.humanAngle[nCar] * 0.017444445f)) * 10.0));
        int nDX = this.humanBackCellX[nCar] - this.humanCellX[nCar];
        int nDY = this.humanBackCellZ[nCar] - this.humanCellZ[nCar];
        this.humanX[nCar] = this.humanCellX[nCar] * 1595 - nDY * 199;
        this.humanZ[nCar] = this.humanCellZ[nCar] * 1595 + nDX * 199;
        this.humanY[nCar] = 200;
        System.out.println("INIT CAR END " + nCar);
    }


    public void KillCar(int nCar) {
        int nNdx = 150 + nCar * 9;
        // If the car's group is null, nothing is hidden or cleared, even when some of its slots
        // hold nodes.
        if (this.carRoot[nCar] != null) {
            this.carRoot[nCar].setRenderingEnable(false);
            this.scene.world.removeChild(this.carRoot[nCar]);
            // Slots 1 to 4 sit directly in carRoot. Slot 5 sits in carShadowGroup, and slots 0 and 6 sit in carBody.
            // Each node is detached from the group that holds it.
            if (this.scene.meshes[nNdx + 1] != null) {
                this.carRoot[nCar].removeChild(this.scene.meshes[nNdx + 1]);
            }
            if (this.scene.meshes[nNdx + 2] != null) {
                this.carRoot[nCar].removeChild(this.scene.meshes[nNdx + 2]);
            }
            if (this.scene.meshes[nNdx + 3] != null) {
                this.carRoot[nCar].removeChild(this.scene.meshes[nNdx + 3]);
            }
            if (this.scene.meshes[nNdx + 4] != null) {
                this.carRoot[nCar].removeChild(this.scene.meshes[nNdx + 4]);
            }
            if (this.carShadowGroup[nCar] != null) {
                this.carShadowGroup[nCar].setRenderingEnable(false);
                if (this.scene.meshes[nNdx + 5] != null) {
                    this.carShadowGroup[nCar].removeChild(this.scene.meshes[nNdx + 5]);
                }
                this.carRoot[nCar].removeChild(this.carShadowGroup[nCar]);
            }
            if (this.carBody[nCar] != null) {
                this.carBody[nCar].setRenderingEnable(false);
                if (this.scene.meshes[nNdx + 0] != null) {
                    this.carBody[nCar].removeChild(this.scene.meshes[nNdx + 0]);
                }
                if (this.scene.meshes[nNdx + 6] != null) {
                    this.carBody[nCar].removeChild(this.scene.meshes[nNdx + 6]);
                }
                this.carRoot[nCar].removeChild(this.carBody[nCar]);
            }
            // All nine slots are hidden and cleared. Slots 7 and 8 are not detached from any group
            // here.
            for (int nPart = 0; nPart <= 8; ++nPart) {
                if (this.scene.meshes[nNdx + nPart] != null) {
                    this.scene.meshes[nNdx + nPart].setRenderingEnable(false);
                    if (this.scene.appearances[nNdx + nPart] != null) {
                        this.scene.appearances[nNdx + nPart] = null;
                    }
                    if (this.scene.materials[nNdx + nPart] != null) {
                        this.scene.materials[nNdx + nPart] = null;
                    }
                    if (this.scene.textures[nNdx + nPart] != null) {
                        this.scene.textures[nNdx + nPart] = null;
                    }
                    this.scene.meshes[nNdx + nPart] = null;
                }
            }
        }
    }

    
    /**
     * Builds car nCar from a chassis, four wheels, a shadow and optional lights. These are grouped
     * under carRoot[nCar] and attached to the root.
     */
    public void LoadCar(int nCar,String path,int typeCar){
    	System.out.println("nCar:" + nCar);
    	scene.blendMode=CompositingMode.REPLACE;
        // Each car owns nine consecutive node slots, nBase+0 to nBase+8. Car 0 uses 150 to 158 and
        // car 1 uses 159 to 167. Map tiles take ids 10 to 71, so the two ranges never overlap.
        int nBase=150+nCar*9;
        
        String meshWheel="/data/cars/car01/wheel.m3g";
        
        carType[nCar]=typeCar;
        carScale[nCar]=getCarScale(nCar);
        // The shared chassis texture comes with a stretched scale of 1.25, 1.2 and 1.01 times
        // carScale. The car's own texture keeps a uniform scale.
        if (typeCar>=unlockedCarCount && carSelectActive){
            scene.loadSlot(nBase+0,0,0, path + "/chassis.m3g", "/data/cars/telo.png",true,true,false,null,null);
            scene.meshes[nBase+0].setScale(carScale[nCar]*1.25f, carScale[nCar]*1.2f, carScale[nCar]*1.01f);
        }else{
            scene.loadSlot(nBase+0,0,0, path + "/chassis.m3g", path + "/chassis_64X64.png",true,true,false,auxPal,null);
            scene.meshes[nBase+0].setScale(carScale[nCar], carScale[nCar], carScale[nCar]);
        }
        // M3G draws lower layers first. Here the chassis is 10, the shadow 11, the wheels 12, the
        // lights 14 and the backlight 15.
        scene.appearances[nBase].setLayer(10);
    	scene.polygonModes[nBase+0].setPerspectiveCorrectionEnable(false);
    	
        
    	String textureWheel=path + "/wheel_32X32.png";        
        
		scene.loadSlot(nBase+1,151,0, meshWheel, textureWheel,true,false,false,null,null);
		scene.loadSlot(nBase+2,151,nBase+1, meshWheel, textureWheel,true,false,false,null,null);
		scene.loadSlot(nBase+3,151,nBase+1, meshWheel, textureWheel,true,false,false,null,null);       
        scene.loadSlot(nBase+4,151,nBase+1, meshWheel, textureWheel,true,false,false,null,null);
                
        scene.polygonModes[nBase+1].setPerspectiveCorrectionEnable(false);
        scene.polygonModes[nBase+2].setPerspectiveCorrectionEnable(false);
        scene.polygonModes[nBase+3].setPerspectiveCorrectionEnable(false);
        scene.polygonModes[nBase+4].setPerspectiveCorrectionEnable(false);
                        
        scene.appearances[nBase+1].setLayer(12);
        scene.appearances[nBase+2].setLayer(12);
        scene.appearances[nBase+3].setLayer(12);
        scene.appearances[nBase+4].setLayer(12);
         
        // detailLevel sets the detail level. Below 2 the shadow uses T_64X64 with MODULATE blending; from 2 up
        // it uses the _b texture with REPLACE blending. The backlight and ground light need detailLevel below
        // 3, and the front light plane needs it below 2.
        if (detailLevel<2){
        	scene.blendMode=CompositingMode.MODULATE;
            scene.loadSlot(nBase+5, 155, 155, "/data/acc/arrow/plane.m3g", "/data/acc/shadow/T_64X64.png",true,false,false,null,null);
        }else{
        	scene.blendMode=CompositingMode.REPLACE;
        	scene.loadSlot(nBase+5, 155, 155, "/data/acc/arrow/plane.m3g", "/data/acc/shadow/T_64X64_b.png",true,false,false,null,null);
        }
        scene.polygonModes[nBase+5].setPerspectiveCorrectionEnable(false);
        scene.appearances[nBase+5].setLayer(11);    
        
        if (detailLevel<3){
        	scene.blendMode=CompositingMode.ALPHA_ADD;
        	scene.loadSlot(nBase+6, nBase+6, nBase+6, "/data/acc/arrow/plane.m3g", "/data/acc/backlight/T_64X64.png",true,true,false,null,null);
        	scene.polygonModes[nBase+6].setPerspectiveCorrectionEnable(false);
        	scene.appearances[nBase+6].setLayer(15);
        }
        setMaterialColor(nBase,250,250,250);
	    
        carRoot[nCar]=new Group();//create new group car
        carBody[nCar]=new Group();//create new group car
        carBody[nCar].addChild(scene.meshes[nBase+0]);
                      
        if (detailLevel<3) {
        	carBody[nCar].addChild(scene.meshes[nBase+6]);
        	setMaterialColor(nBase+6,70,20,20);
        	scene.meshes[nBase+6].setOrientation(0f, 0f, 1f,0f);
        	scene.meshes[nBase+6].postRotate(90f, 1f, 0f,0f);
        	scene.meshes[nBase+6].setRenderingEnable(true);
        	
        }  
        
        
        carShadowGroup[nCar]=new Group();//create new group car        
        carShadowGroup[nCar].addChild(scene.meshes[nBase+5]);
        carRoot[nCar].addChild(carShadowGroup[nCar]);
        scene.meshes[nBase+5].setTranslation(0.0f, -50.0f, 75.0f);
        scene.meshes[nBase+5].setScale(0.7f, 0.8f, 1.3f);
        scene.meshes[nBase+5].setRenderingEnable(true);
        
        carRoot[nCar].addChild(scene.meshes[nBase+1]);
        carRoot[nCar].addChild(scene.meshes[nBase+2]);
        carRoot[nCar].addChild(scene.meshes[nBase+3]);
        carRoot[nCar].addChild(scene.meshes[nBase+4]);
        carRoot[nCar].addChild(carBody[nCar]);
        // Front lights are built for the player car in every mode but only rendered in night mode.
        // Other cars get them only at night.
        if (nightMode || nCar==0) {
        	System.out.println("FrontLight"); 
        	if (detailLevel<2){
				scene.loadSlot(nBase+7, 157, 157, "/data/acc/arrow/plane.m3g", "/data/acc/frontlight/T_64X64.png",true,false,false,null,null);
	        	System.out.println("FrontLight_1");
				scene.polygonModes[nBase+7].setPerspectiveCorrectionEnable(false);
				System.out.println("FrontLight_2");        	
	            setMaterialColor(157,100,100,100);
	        	System.out.println("FrontLight_3");   	
	            scene.meshes[nBase+7].setOrientation(180f, 0f, 1f,0f);
	        	scene.meshes[nBase+7].postRotate(90f, 1f, 0f,0f);
	            scene.meshes[nBase+7].setScale(0.7f, 0.3f, 0.5f);
	            scene.meshes[nBase+7].setRenderingEnable(nightMode);
	        	System.out.println("FrontLight_4");
	            scene.appearances[nBase+7].setLayer(14);
	            
	            carBody[nCar].addChild(scene.meshes[nBase+7]);
	        	System.out.println("FrontLight_5");
        	}   
        	
        	System.out.println("FrontLightGround");
        	
			if (detailLevel<3){        	
	            scene.loadSlot(nBase+8, 158, 158, "/data/acc/arrow/plane.m3g", "/data/acc/frontlightground/T_64X64.png",true,false,false,null,null);
	        	scene.polygonModes[nBase+8].setPerspectiveCorrectionEnable(false);
	            setMaterialColor(158,100,100,100);
	            scene.meshes[nBase+8].setTranslation(0.0f, -45f, -320.0f);
	        	scene.meshes[nBase+8].setOrientation(0f, 0f, 1f,0f);
	            scene.meshes[nBase+8].setScale(1f, 1f, 1.4f);
	            if (scene.meshes[nBase+8]!=null) scene.meshes[nBase+8].setRenderingEnable(nightMode);
	            scene.appearances[nBase+8].setLayer(14);
	            carRoot[nCar].addChild(scene.meshes[nBase+8]);
            }
        }        
        
        scene.meshes[nBase+1].setOrientation(0f, 0.0f, 1.0f, 0.0f);	        
        scene.meshes[nBase+2].setOrientation(180f, 0.0f, 1.0f, 0.0f);
        scene.meshes[nBase+3].setOrientation(0f, 0.0f, 1.0f, 0.0f);
        scene.meshes[nBase+4].setOrientation(180f, 0.0f, 1.0f, 0.0f);
        
		scene.meshes[nBase+0].setRenderingEnable(true);
		scene.meshes[nBase+1].setRenderingEnable(true);
		scene.meshes[nBase+2].setRenderingEnable(true);
		scene.meshes[nBase+3].setRenderingEnable(true);
		scene.meshes[nBase+4].setRenderingEnable(true);		
        scene.world.addChild(carRoot[nCar]);  
        carRoot[nCar].setRenderingEnable(true);
        
        PositionWheels(nCar, nBase);
        PositionLights(nCar, nBase);
        LoadCarVertex(nCar, path);
	}

    /////////////////////
    public void KillMap(){
        int ii=0;
        // clear the tile grid
    	for (int j=0;j<gridSize;j++)
        {
            for (int i=0;i<gridSize;i++)
            {
            	tileMap[i][j]=0;
            	cellNode[i][j]=0;
            	cellSlot[i][j]=0;
            	cellKind[i][j]=0;
            }
        }    
        // remove the nodes of every tile type
    	for (int y=1;y<=tileKindCount;y++){
        	for (int x=0;x<tileKindNodeCount[y];x++){
        		ii=tileKindFirstNode[y] + x;
				scene.removeSlot(ii);
        	}
        }
    	
        KillAccs();
	}


    
    public void LoadMap(String pathMap,String pathData,boolean lowQuality){        
        // Fog mode wins over night mode. Both recolour back1tex.png through auxPal; otherwise the
        // image is loaded into slot 10 unchanged.
        if (this.fogMode) {
            textRenderer.loadPalette(pathData + "/" + "fog.act", auxPal);
            textRenderer.images[10]=textRenderer.loadImage(pathData + "/" + "back1tex.png",auxPal,1);
        }else if (nightMode){
            textRenderer.loadPalette(pathData + "/" + "night.act", auxPal);
            textRenderer.images[10]=textRenderer.loadImage(pathData + "/" + "back1tex.png",auxPal,1);
        }else
            textRenderer.loadPicture(10,pathData + "/" + "back1tex.png");
        // sky colours at the top and bottom of the background image
    	int[] tmpRGB=new int[10];
    	// Single pixels are read from column 0: row 0 gives skyColour and row fontHeight(10)-1 gives horizonColour.
    	textRenderer.images[10].getRGB(tmpRGB, 0, 1, 0, 0, 1, 1);
    	skyColour=tmpRGB[0];
    	textRenderer.images[10].getRGB(tmpRGB, 0, 1, 0, textRenderer.heightOf(10)-1, 1, 1);
    	horizonColour=tmpRGB[0];
		applyLighting();
    	
		LoadAccs(pathData);
        scene.blendMode=CompositingMode.REPLACE;
		
		tileKindNodeCount[1]=12;//road
		tileKindNodeCount[2]=6;//t-junction
		tileKindNodeCount[3]=5;//crossroads
		tileKindNodeCount[4]=6;//curve
		tileKindNodeCount[5]=12;//grass
		tileKindNodeCount[6]=7;//building
		tileKindNodeCount[7]=7;//building
		tileKindNodeCount[8]=7;//building
	
        int ii=10;
        String pathRes="";
        // Node ids are handed out type by type, starting at 10. This makes tileKindFirstNode 10, 22, 28, 33, 39,
        // 51, 58, 65, and the last id is 71. Changing a count in tileKindNodeCount shifts the ids of every later
        // type.
        for (int y=1;y<=tileKindCount;y++){
        	tileKindFirstNode[y]=ii;
        	for (int x=0;x<tileKindNodeCount[y];x++){
        		if (x==0){
        			if (y==1) {
        				pathRes=pathMap + "/street1.m3g";
        				if (lowQuality) scene.retextureSlot(tileKindFirstNode[y], pathData + "/street_128X128.png",null,false,false);
        				else scene.loadSlot(tileKindFirstNode[y], 0,0,pathRes,pathData + "/street_128X128.png", false,false,false,null,scene.sceneFog);
        			}
        			if (y==2) {
        				pathRes=pathMap + "/crossin-t.m3g";
        				// In low quality the junction and curve types only borrow the road
        				// appearance. For every type, copies beyond x 0 are never added.
        				if (lowQuality) scene.appearances[tileKindFirstNode[y]]=scene.appearances[tileKindFirstNode[1]];
        				else scene.loadSlot(tileKindFirstNode[y], 0, tileKindFirstNode[1],pathRes,"", false,false,false,null,scene.sceneFog);
        			}
        			if (y==3) {
        				pathRes=pathMap + "/crossin.m3g";
        				if (lowQuality) scene.appearances[tileKindFirstNode[y]]=scene.appearances[tileKindFirstNode[1]];
        				else scene.loadSlot(tileKindFirstNode[y], 0, tileKindFirstNode[1],pathRes,"", false,false,false,null,scene.sceneFog);
        			}
        			
        			if (y==4) {
        				pathRes=pathMap + "/curve.m3g";
        				if (lowQuality) scene.appearances[tileKindFirstNode[y]]=scene.appearances[tileKindFirstNode[1]];
        				else scene.loadSlot(tileKindFirstNode[y], 0, tileKindFirstNode[1],pathRes,"", false,false,false,null,scene.sceneFog);
        			}        			
        			
        			if (y==5){
        				pathRes=pathMap + "/grass1.m3g";
        				if (lowQuality) scene.retextureSlot(tileKindFirstNode[y],pathData + "/grass1_64X64.png",null,false,false);
        				else scene.loadSlot(tileKindFirstNode[y], 0,0,pathRes,pathData + "/grass1_64X64.png",false,false,false,null,scene.sceneFog);
        			}
        			
        			if (y==6){
				        pathRes=pathMap + "/building1.m3g";
	        			String textureRes=pathData + "/building1_64X64.png";

	        			if (lowQuality) scene.retextureSlot(tileKindFirstNode[y],textureRes,null,true,false);
	        			else scene.loadSlot(tileKindFirstNode[y], 0,0,pathRes,textureRes,true,false,false,null,scene.sceneFog);
        			}
        			if (y==7){
				        pathRes=pathMap + "/building1.m3g";
		        			String textureRes=pathData + "/building2_64X64.png";
		        			if (lowQuality) scene.retextureSlot(tileKindFirstNode[y],textureRes,null,true,false);
		        			else scene.loadSlot(tileKindFirstNode[y],0,0,pathRes,textureRes,true,false,false,null,scene.sceneFog);
    				}
        			if (y==8){
				        pathRes=pathMap + "/building1.m3g";
		        			String textureRes=pathData + "/building3_64X64.png";
		        			if (lowQuality) scene.retextureSlot(tileKindFirstNode[y],textureRes,null,true,false);
		        			else scene.loadSlot(tileKindFirstNode[y], 0,0,pathRes,textureRes,true,false,false,null,scene.sceneFog);
        			}
        			
        		}else{
        			if (!lowQuality){
        				if (y!=6 && y!=7 && y!=8) scene.loadSlot(ii, -1,tileKindFirstNode[y], pathRes,"", false,false,false,null,scene.sceneFog);
        				else scene.loadSlot(ii, -1,tileKindFirstNode[y], pathRes,"", true,false,false,null,scene.sceneFog);
        			}
        		}
        		if (y==6 || y==7 || y==8){
	        		// Building height depends on detailLevel: 0 gives a Y scale of 1.4 and 4 gives 1.0.
	        		float perc=(float)(14-detailLevel)/10f;
        			scene.meshes[ii].setScale(1f, perc, 1f);	    	        			
        		}
        		try	{
	    			if (scene.meshes[ii]!=null) {
	    				scene.meshes[ii].setRenderingEnable(false);
	    				// The node is removed first so that an id already in the scene is not
	    				// attached to the root a second time.
	    				if (scene.world.getChildCount()>0) scene.world.removeChild(scene.meshes[ii]);
	    				if (tileKindFirstNode[y]!=ii){
		    				// Each copy gets its own duplicated Appearance, so its polygon mode
		    				// and appearance changes stay separate from the first node of the
		    				// type.
		    				scene.appearances[ii]=(Appearance)scene.appearances[tileKindFirstNode[y]].duplicate();
	    				}
						scene.polygonModes[ii].setPerspectiveCorrectionEnable(true);
	    				scene.appearances[ii].setPolygonMode(scene.polygonModes[ii]);
	    				scene.appearances[tileKindFirstNode[y]].setFog(scene.sceneFog);
	    				scene.meshes[ii].setAppearance(0,scene.appearances[ii]);
	    				scene.world.addChild(scene.meshes[ii]);
						}
				} catch (Exception e) {
					e.toString();
					UpdateIMC();
				}
        		ii++;
        		
        	}
    	    UpdateLoading(y, tileKindCount, "");
        }
        
        String pathMaps="/data/maps";
        
        System.out.println(pathMaps + "/map0" + mapFileIndex + ".map");
        textRenderer.openTextFile(pathMaps + "/map0" + mapFileIndex + ".map");
    	    
        // With a 28-cell grid and a 20-cell map this is 4. The map sits in the centre with a
        // four-cell border, and the loop below fills that border with 2.
        mapOffset=(byte)((gridSize-mapSize)>>1);
    	for (byte ix=0;ix<gridSize;ix++){
            for (byte iy=0;iy<gridSize;iy++){

                tileMap[ix][iy]=2;
            }
        }
            
        // each line of the map file is one row; unknown characters become tile 1
        byte tmp;
        String ch; 
        // Exactly mapSize lines are read, one per map row.
        for (byte ix=0;ix<mapSize;ix++){
        	String buf=textRenderer.readLine();
        	if (mapUnmirrored){
        		for (byte iy=0;iy<mapSize;iy++){
        			ch="" + buf.charAt(iy);
        			tmp=(byte)TextRenderer.extractInt(ch);
        			if (tmp==-1) {
        				tileMap[(byte)(iy+mapOffset)][(byte)(ix+mapOffset)]=1;
        			}else{
        				tileMap[(byte)(iy+mapOffset)][(byte)(ix+mapOffset)]=tmp;
        			}
        		}
        	}else{
        		for (byte iy=0;iy<mapSize;iy++){
        			ch="" + buf.charAt(iy);
        			tmp=(byte)TextRenderer.extractInt(ch);
        			if ( tmp==-1 ) {
        				// Without mapUnmirrored the columns are mirrored: iy 0 lands at index 23 and iy 19
        				// at index 4. With mapUnmirrored, iy 0 lands at index 4. Every line needs at least
        				// mapSize characters, or charAt throws.
        				tileMap[(byte)(mapSize - iy + mapOffset - 1)][(byte)(ix+mapOffset)]=1;
        			}else{
        				tileMap[(byte)(mapSize - iy + mapOffset - 1)][(byte)(ix+mapOffset)]=tmp;
        			}
        		}
        	}
    	}

        textRenderer.closeTextFile();
        clearMapTiles();
    }


    public void UpdateLoading(int cur, int max, String tip) {
        textRenderer.needsRedraw = true;
    	textRenderer.screenGraphics.setClip(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
        textRenderer.screenGraphics.setColor(0, 0, 0);
        textRenderer.screenGraphics.fillRect(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);

        textRenderer.screenGraphics.setColor(150, 0, 0);
        textRenderer.screenGraphics.fillRect(5, textRenderer.centerY + textRenderer.heightOf(25), textRenderer.screenWidth - 10, 4);

        // The filled width is width*cur/max; for example, 240*3/4 gives 180. max must not be 0.
        // The dark track is drawn first so the unfilled part stays visible.
        textRenderer.screenGraphics.setClip(0, 0, (textRenderer.screenWidth * cur) / max, textRenderer.screenHeight);
        textRenderer.screenGraphics.setColor(255, 0, 0);
        textRenderer.screenGraphics.fillRect(5, textRenderer.centerY + textRenderer.heightOf(25), textRenderer.screenWidth - 10, 4);

        // The clip is reset so the caption is not cut off by the progress clip.
        textRenderer.screenGraphics.setClip(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
        textRenderer.drawPicture(25, textRenderer.centerX, textRenderer.centerY, Graphics.HCENTER | Graphics.VCENTER);
    	UpdateIMC();
    }

    
    public void UpdateLoadingBar() {
        textRenderer.needsRedraw = true;
    	textRenderer.screenGraphics.setClip(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
        textRenderer.screenGraphics.setColor(0, 0, 0);
        textRenderer.screenGraphics.fillRect(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);

        textRenderer.screenGraphics.setColor(150, 0, 0);
        textRenderer.screenGraphics.fillRect(5, textRenderer.centerY + textRenderer.heightOf(25), textRenderer.screenWidth - 10, 4);

        // The bar width follows loadingBarStep out of 16, so the bar fills up and starts again.
        textRenderer.screenGraphics.setClip(0, 0, (textRenderer.screenWidth * loadingBarStep) / 16, textRenderer.screenHeight);
        textRenderer.screenGraphics.setColor(255, 0, 0);
        textRenderer.screenGraphics.fillRect(5, textRenderer.centerY + textRenderer.heightOf(25), textRenderer.screenWidth - 10, 4);

        textRenderer.screenGraphics.setClip(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
        textRenderer.drawPicture(25, textRenderer.centerX, textRenderer.centerY, Graphics.HCENTER | Graphics.VCENTER);

        // advance the bar every 100 ms
        long now = System.currentTimeMillis();
        // A zero loadingBarStepTime marks the first call, which only records the time. After that, loadingBarStep advances
        // at most once per call, once more than 100 ms have passed, and cycles from 0 to 15.
        if (loadingBarStepTime == 0) {
            loadingBarStepTime = now;
        } else {
            if (now - loadingBarStepTime > 100) {
                loadingBarStep++;
                if (loadingBarStep >= 16) {
                    loadingBarStep = 0;
                }
                loadingBarStepTime = now;
            }
        }
        System.out.println("DARAW LOADRIRRI");
    }

    
    // switches the player car to the given type and reloads it
    public final void switchPlayerCarType(int st){
    	playerCarType=st;
    	System.out.println("typeCurCar:" + playerCarType);
    	// The palette must be in auxPal before LoadCar runs. LoadCar passes auxPal when it loads
    	// the chassis texture outside the shared-texture case.
    	textRenderer.loadPalette("/data" + "/cars" + "/car0" + playerCarType + "/pal_01.act", auxPal);
    	if (placeCarOnLoad) UpdateLoading(2, 4, "");
    	// Slots 150 to 158 are freed before LoadCar fills them again.
    	KillCar(0);
    	if (placeCarOnLoad) UpdateLoading(3, 4, "");
    	LoadCar(0,"/data" + "/cars" + "/car0" + playerCarType, playerCarType);
    	if (placeCarOnLoad) UpdateLoading(4, 4, "");
    	if (placeCarOnLoad) {
    		// Only the first load places the car, at cell mapOffset+3 (7 with the default sizes).
    		// Clearing placeCarOnLoad makes later switches skip InitCar and the progress steps.
    		InitCar(0, mapOffset+3, mapOffset+3);
    		placeCarOnLoad=false;
    	}
    	ResetCarVars(0);
    }


    public void SelectCar() {
        detailLevel = scene.detailLevel;
        applyDetailSettings();
        nightMode = false;
        cameraMode = 5;
        carSelectActive = true;
        boolean done = false;
        boolean carchosen = unlockedCarsAtLastSelect < unlockedCarCount;
        placeCarOnLoad = true;
        int MenuOption = 1;
        int flash = 0;
        playerCarType = 0;
        forceTileRefresh = true;
        KillCar(0);
        canvas.pauseOnHide = false;
        textRenderer.startScreen();
        input.reset();

        while (!done) {
            playerCar = 0;
            if (MenuOption != playerCarType) {
                switchPlayerCarType(MenuOption);
                input.reset();
                textRenderer.startScreen();
            }
            lastSpeed = carSpeed[0];
            // Example: with mapOffset at 0, both values are 1595 * 4 = 6380.
            carX[0] = 1595 * (mapOffset + 4);
            carZ[0] = 1595 * (mapOffset + 4);
            carY[0] = 90 + carRideHeight[0];
            carBounceHeight[0] = 0;
            carBounceVel[0] = 0;
            carPitch[0] = 0;
            carRoll[0] = 0;
            carTravelHeading[0] = 0;
            carHeading[0] = -30;
            carType[0] = MenuOption;

            if (carType[0] < unlockedCarCount) {
                carSteer[0] = -15;
            } else {
                carSteer[0] = 0;
            }

            ControlCam(0);
            HandleCarVars(0);
            int t = MenuOption;
            if (input.isDirectionDown(2, true) || input.isKeyDown(Canvas.KEY_NUM6)) {
                input.setKeyDown(Canvas.KEY_NUM6, false);
                MenuOption++;
                // Browsing wraps in both directions through slots 1 to carTypeCount, and any move clears the
                // chosen marker.
                if (MenuOption > carTypeCount) {
                    MenuOption = 1;
                }
                textRenderer.needsRedraw = true;
                carchosen = false;
            }
            if (input.isDirectionDown(1, true) || input.isKeyDown(Canvas.KEY_NUM4)) {
                input.setKeyDown(Canvas.KEY_NUM4, false);
                if (--MenuOption < 1) {
                    MenuOption = carTypeCount;
                }
                textRenderer.needsRedraw = true;
                carchosen = false;
            }

            if (textRenderer.needsRedraw) {
                HandleCam();
                HandleCar(0, false);
                carBody[0].setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                updateVisibleTiles(cameraX, cameraZ, forceTileRefresh);
                renderScene(scene.targetGraphics, true, 0);
                textRenderer.drawText(langText[49], 10, textRenderer.screenHeight - textRenderer.lineHeight - 10, Graphics.TOP | Graphics.LEFT);
                if (carchosen) {
                    textRenderer.drawText(langText[49], textRenderer.centerX, textRenderer.screenHeight * 2 / 3, Graphics.HCENTER | Graphics.VCENTER);
                } else if (carType[0] >= unlockedCarCount) {
                    textRenderer.drawText(langText[48], textRenderer.centerX, textRenderer.screenHeight * 2 / 3, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (t != MenuOption) {
                    textRenderer.drawPicture(26, textRenderer.screenWidth - 1, textRenderer.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
                }
                // flash runs through 1 to 9 and then 0, which slides the two side arrows back and
                // forth.
                if (flash++ > 8) {
                    flash = 0;
                }
                textRenderer.drawPicture(27, textRenderer.screenWidth - 10 + flash, textRenderer.centerY, Graphics.RIGHT | Graphics.VCENTER);
                textRenderer.drawPicture(28, 10 - flash, textRenderer.centerY, Graphics.LEFT | Graphics.VCENTER);
                textRenderer.drawPicture(25, textRenderer.centerX, textRenderer.centerY >> 1, Graphics.HCENTER | Graphics.VCENTER);
                drawRisingText(langText[44] + ": *", -1);
                UpdateIMC();
            }
            // only slots below unlockedCarCount can be confirmed
            if (carType[0] < unlockedCarCount) {
                if (input.isDirectionDown(5, true) || input.isKeyDown(Canvas.KEY_NUM5)) {
                    input.setKeyDown(Canvas.KEY_NUM5, false);
                    done = true;
                }
            }
            // Backing out sets gameOver, so the drive loop in MainMenu is skipped and gameOver is then
            // cleared there.
            if ((input.isKeyDown(Canvas.KEY_STAR)) | (input.wasSoftKeyPressed())) {
                input.clearSoftKey();
                input.setKeyDown(Canvas.KEY_STAR, false);
                done = true;
                gameOver = true;
                KillCar(0);
            }

            textRenderer.endLoopPass(frameMillis);
        }
        // unlockedCarsAtLastSelect is reset to unlockedCarCount on every exit, so the next call starts with carchosen false.
        unlockedCarsAtLastSelect = unlockedCarCount;
        canvas.pauseOnHide = true;
        carSelectActive = false;
        risingTextProgress = 0;
    }


    public final void loadThemeMusic() {
        sound.loadTrack(1, "/sound/theme.mid", 0);
        detailLevel = scene.detailLevel;
    }


    public final void showLanguageMenu() {
        int option = 1;
        input.reset();
        while (option != 2) {
            cameraMode = 4;
            menuItemOffsetX[1] = 0;
            menuItemOffsetX[2] = 0;
            menuItemOffsetX[3] = 0;
            menuItemOffsetX[4] = 0;
            menuItemOffsetX[5] = 0;
            menuItemOffsetX[6] = 0;
            menuItemValue[1] = " : " + langText[0];
            menuItemValue[2] = "";
            menuItemValue[3] = "";
            menuItemValue[4] = "";
            menuItemValue[5] = "";
            menuItemValue[6] = "";
            menuSelection = option;
            option = DriveMenu(2, 13, 2);
            // The current language file is reloaded at most once, because languageReloaded stays set after the
            // first reload when detailLevel is above 1.
            if (!languageReloaded && detailLevel > 1) {
                textRenderer.readLines("/lang0" + languageNumber + ".txt", -1, -1, langText, 0, 3000);
                languageReloaded = true;
                System.out.println("reloaded langiuage");
            }
            if (option == 1) {
                languageNumber++;
                // wrap back to the first language file when the next one is missing
                if (!textRenderer.resourceExists("/lang0" + languageNumber + ".txt")) {
                    languageNumber = 1;
                }
                textRenderer.readLines("/lang0" + languageNumber + ".txt", -1, -1, langText, 0, 3000);
            }
        }
    }


    public final void showSoundMenu() {
        int option = 1;
        // On 208-wide screens, or when volumeBarMode is false, any level that is on is forced to 50,
        // matching the on/off toggle used there.
        if ((textRenderer.screenWidth == 208 | !volumeBarMode) && sound.soundVolume > 0) {
            sound.soundVolume = 50;
        }
        int volume = sound.soundVolume;
        // With sound off, the remembered level falls back to 50, so toggling on never sets a zero
        // volume.
        if (volume <= 0) {
            volume = 50;
        }
        input.reset();
        while (option != 2) {
            cameraMode = 4;
            menuItemOffsetX[1] = 0;
            menuItemOffsetX[2] = 0;
            menuItemOffsetX[3] = 0;
            menuItemOffsetX[4] = 0;
            menuItemOffsetX[5] = 0;
            menuItemOffsetX[6] = 0;
            if (sound.soundVolume > 0) {
                menuItemValue[1] = " : " + langText[56];
            } else {
                menuItemValue[1] = " : " + langText[57];
            }
            menuItemValue[2] = langText[14];
            menuItemValue[3] = "";
            menuItemValue[4] = "";
            menuItemValue[5] = "";
            menuItemValue[6] = "";
            menuSelection = option;
            if ((option = DriveMenu(1, 8, 2)) == 1) {
                // Toggles between off and the remembered level: with volume 50, 0 becomes 50, and
                // 50 becomes 100, which exceeds 50 and resets to 0.
                sound.soundVolume += volume;
                if (sound.soundVolume > volume) {
                    sound.soundVolume = 0;
                    // When sound is switched off, continue skips the sound.stopTrack(1) call below.
                    continue;
                }
                sound.stopTrack(1);
            }
        }
        soundMenuDone = true;
    }


    // default three-letter name for a new high score entry
    public final String randomDefaultName() {
        int pick = textRenderer.randomInt(11);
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
        loadThemeMusic();
        UpdateLoading(17, 27, "");

        unlockedCarsAtLastSelect = unlockedCarCount;
        showIntro();
        nightMode = false;

        // The third argument is false only on the first load, because firstMapLoad is cleared right after.
        LoadMap("/data/city00", "/data/city0" + cityDataIndex, !firstMapLoad);
        firstMapLoad = false;
        showLanguageMenu();
        showSoundMenu();
        // Music starts only if sound is on, the track isn't already playing and showSoundMenu() has run, since
        // showSoundMenu() sets soundMenuDone.
        if (sound.soundVolume > 0 && !sound.isPlaying(1) && soundMenuDone) {
            sound.playTrack(1, sound.soundVolume, -1);
        }

        input.reset();

        while (MenuOption != 5) {
            cameraMode = 4;

            menuItemOffsetX[1] = 0;
            menuItemOffsetX[2] = 0;
            menuItemOffsetX[3] = 0;
            menuItemOffsetX[4] = 0;
            menuItemOffsetX[5] = 0;
            menuItemOffsetX[6] = 0;

            menuItemValue[1] = "";
            menuItemValue[2] = "";
            menuItemValue[3] = "";
            menuItemValue[4] = "";
            menuItemValue[5] = "";
            menuItemValue[6] = "";

            menuSelection = MenuOption;
            forceTileRefresh = true;

            if ((MenuOption = DriveMenu(0, 1, 5)) == 1) {
                SelectCar();
                newGame = true;
                // playRound() repeats until gameOver is set, and gameOver is cleared again so the next start enters
                // the loop.
                while (!gameOver) {
                    playRound();
                }
                gameOver = false;
            }
            if (MenuOption == 2) {
                OptionsMenu();
            }
            if (MenuOption == 3) {
                showTextFile("/help0" + languageNumber + ".txt", 68);
            }
            if (MenuOption == 4) {
                showAbout("/about0" + languageNumber + ".txt");
            }
        }
    }


    public void OptionsMenu() {
        int option = 1;
        input.reset();
        while (option != 5) {
            cameraMode = 4;
            menuItemOffsetX[1] = 0;
            menuItemOffsetX[2] = 0;
            menuItemOffsetX[3] = 0;
            menuItemOffsetX[4] = 0;
            menuItemValue[1] = langText[13] + " : " + langText[0];
            // Option 2 cycles scene.detailLevel through 1 to 3, so this label index stays between 37 and 39.
            menuItemValue[2] = " : " + langText[40 - scene.detailLevel];
            menuItemValue[3] = " : ";
            if (textRenderer.screenWidth != 208 && volumeBarMode) {
                // volume shown as a bar of '>' marks
                for (int step = 0; step < sound.soundVolume >> 4; step++) {
                    menuItemValue[3] += ">";
                }
            } else if (sound.soundVolume > 0) {
                menuItemValue[3] += langText[56];
            } else {
                menuItemValue[3] += langText[57];
            }
            // x cycles through 1 to 3 in option 4, so this label index stays between 37 and 39.
            menuItemValue[4] = " : " + langText[36 + difficulty];
            menuSelection = option;
            if ((option = DriveMenu(1, 40, 5)) == 1) {
                languageNumber++;
                if (!textRenderer.resourceExists("/lang0" + languageNumber + ".txt")) {
                    languageNumber = 1;
                }
                textRenderer.readLines("/lang0" + languageNumber + ".txt", -1, -1, langText, 0, 3000);
            }
            if (option == 2) {
                scene.detailLevel++;
                if (scene.detailLevel > 3) {
                    scene.detailLevel = 1;
                }
            }
            if (option == 3) {
                if (textRenderer.screenWidth != 208 && volumeBarMode) {
                    // In bar mode the level moves in steps of 16 and passes 100 after 96, giving
                    // levels 0, 16, up to 96, then back to 0.
                    sound.soundVolume += 16;
                } else {
                    sound.soundVolume += 50;
                }
                if (sound.soundVolume > 100 && textRenderer.screenWidth != 208 && volumeBarMode) {
                    sound.soundVolume = 0;
                    sound.stopTrack(1);
                } else if (sound.soundVolume > 50 && (textRenderer.screenWidth == 208 | !volumeBarMode)) {
                    sound.soundVolume = 0;
                    sound.stopTrack(1);
                    if (textRenderer.screenWidth == 208 | recreateMusicPlayer) {
                        sound.closeTrack(1);
                    }
                } else {
                    sound.stopTrack(1);
                    if (textRenderer.screenWidth == 208 | recreateMusicPlayer) {
                        sound.loadTrack(1, "/sound/theme.mid", 0);
                    }
                    sound.playTrack(1, sound.soundVolume, -1);
                }
            }
            if (option == 4) {
                difficulty++;
                if (difficulty > 3) {
                    difficulty = 1;
                }
            }
        }
        buildSettings();
    }


    public final void showTextFile(String path, int code) {
        scrollLines = new String[100];
        input.reset();
        // The test needs "about" after the first character, which the leading slash in the paths
        // built here gives.
        if (path.indexOf("about") > 0) {
            // Wrap width is the screen width minus one 32nd and a margin: at width 176 with the
            // margin of 8 this is 176 - 5 - 8 = 163.
            textRenderer.readLines(path, -1, -1, scrollLines, 0, textRenderer.screenWidth - (textRenderer.screenWidth >> 5) - 10);
        } else if (textRenderer.screenWidth < 176) {
            textRenderer.readLines(path, -1, -1, scrollLines, 0, textRenderer.screenWidth - (textRenderer.screenWidth >> 5) - 5);
        } else {
            textRenderer.readLines(path, -1, -1, scrollLines, 0, textRenderer.screenWidth - (textRenderer.screenWidth >> 5) - 8);
        }
        scrollBoxTop = textRenderer.heightOf(25) + 10;
        scrollTopLine = -5;
        scrollPixelOffset = 0;
        if (textRenderer.screenWidth < 176) {
            scrollVisibleLines = (textRenderer.screenHeight - scrollBoxTop - textRenderer.lineHeight) / textRenderer.lineHeight;
        } else {
            scrollVisibleLines = textRenderer.screenHeight / textRenderer.lineHeight;
        }
        // Lines per page never drop below 3, even on short screens or large fonts.
        if (scrollVisibleLines < 3) {
            scrollVisibleLines = 3;
        }
        input.reset();
        textRenderer.startScreen();
        scrollTextLines(code);
    }


    public final void showHighScores() {
        scrollLines = new String[100];
        input.reset();
        scrollLines[0] = langText[46];
        scrollLines[1] = "-----------------------";
        for (int row = 0; row < 10; row++) {
            // Rows 2 to 11 hold entries "1) " to "10) ", below the header and the divider line.
            scrollLines[row + 2] = (row + 1) + ") ";
        }
        textRenderer.linesRead = 12;
        scrollBoxTop = textRenderer.screenHeight * 4 / 9 + 10;
        scrollTopLine = -5;
        scrollPixelOffset = 0;
        if (textRenderer.screenWidth < 176) {
            scrollVisibleLines = (textRenderer.screenHeight - scrollBoxTop - textRenderer.lineHeight) / textRenderer.lineHeight;
        } else {
            scrollVisibleLines = textRenderer.screenHeight / textRenderer.lineHeight;
        }
        if (scrollVisibleLines < 3) {
            scrollVisibleLines = 3;
        }
        input.reset();
        textRenderer.startScreen();
        scrollAutoOnly = true;
        scrollHighScoreLines(68);
        scrollAutoOnly = false;
    }


    // Finds the high score slot for score, shifting lower entries down; -1 if it doesn't qualify
    public final int findHighScoreSlot() {
        for (int row = 0; row < 10; row++) {
            System.out.println(highScoreNames[row] + " " + highScores[row]);
        }
        for (int slot = 0; slot < 10; slot++) {
            // The comparison is strict, so a score equal to an existing entry ranks below it, and
            // a score that ties the tenth entry doesn't qualify.
            if (score > highScores[slot]) {
                // The shift runs from the bottom up so each entry is copied before it is
                // overwritten; the slot itself keeps its old value until enterHighScore() writes the new name
                // and score into it.
                for (int row = 10; row > slot; row--) {
                    highScoreNames[row] = highScoreNames[row - 1];
                    highScores[row] = highScores[row - 1];
                }
                for (int row = 0; row < 10; row++) {
                    System.out.println("Updating" + highScoreNames[row] + " " + highScores[row]);
                }
                return slot;
            }
        }
        return -1;
    }


    public final void enterHighScore() {
        boolean done = false;
        forceTileRefresh = true;
        textRenderer.startScreen();
        scrollTextX = textRenderer.screenWidth >> 5;
        String name = "";
        String cursor = "";
        // The slot is reserved and lower entries are already shifted before the name is typed, so
        // returning early is only safe when no slot was taken.
        int slot = findHighScoreSlot();
        if (slot < 0) {
            return;
        }
        while (!done) {
            if (textRenderer.needsRedraw) {
                drawMenuScene();
                textRenderer.drawPicture(25, textRenderer.centerX, textRenderer.centerY >> 1, Graphics.HCENTER | Graphics.VCENTER);
                textRenderer.selectSpacedFont();
                // blinking cursor after the typed name
                if (cursor == "<") {
                    cursor = " ";
                } else {
                    cursor = "<";
                }
                int top = textRenderer.centerY;
                textRenderer.drawText(langText[47], textRenderer.centerX, top, Graphics.HCENTER | Graphics.VCENTER);
                textRenderer.screenGraphics.setColor(0);
                textRenderer.screenGraphics.fillRoundRect(5, top + textRenderer.lineHeight - 5, textRenderer.screenWidth - 9, textRenderer.lineHeight + 6, 8, 8);
                textRenderer.screenGraphics.setColor(highlightPulse, highlightPulse, 255);
                textRenderer.screenGraphics.drawRoundRect(5, top + textRenderer.lineHeight - 5, textRenderer.screenWidth - 9, textRenderer.lineHeight + 6, 8, 8);
                textRenderer.drawText((slot + 1) + ") ", 10, textRenderer.centerY + textRenderer.lineHeight, Graphics.TOP | Graphics.LEFT);
                textRenderer.drawText(name + cursor, textRenderer.centerX - 25, textRenderer.centerY + textRenderer.lineHeight, Graphics.TOP | Graphics.LEFT);
                textRenderer.drawText(score + "$", textRenderer.screenWidth - 10, textRenderer.centerY + textRenderer.lineHeight, Graphics.TOP | Graphics.RIGHT);
                textRenderer.selectPlainFont();
                UpdateIMC();
            }
            name = input.typeLetter(name);
            if (!input.isKeyDown(Canvas.KEY_NUM5) && (input.isDirectionDown(5, true) || input.isKeyDown(Canvas.KEY_NUM5) || name.length() > 3)) {
                input.setKeyDown(Canvas.KEY_NUM5, false);
                done = true;
            }
            textRenderer.endLoopPass(frameMillis);
        }
        // Pads with spaces and cuts to exactly three characters, so an empty name becomes three
        // spaces and a longer one keeps its first three letters.
        String entry = (name + "    ").substring(0, 3);
        highScoreNames[slot] = entry;
        highScores[slot] = score;
        menuIdleCount = 100;
        scrollLines = null;
    }


    public final void showPauseMenu() {
        boolean done = false;
        // pauseScreenOpen blocks re-entry while this screen is already open and is cleared on exit.
        if (pauseScreenOpen) {
            return;
        }
        int volume = sound.soundVolume;
        if (volume <= 0) {
            volume = 50;
        }
        input.reset();
        textRenderer.startScreen();
        if (sound.isAnyPlaying()) {
            sound.stopTrack(1);
            if (textRenderer.screenWidth == 208 | recreateMusicPlayer) {
                sound.closeTrack(1);
            }
        }
        pauseScreenOpen = true;
        // Row selection 1 to 4 applies only when roundActive is set, and with roundActive clear pauseMenuRow is 0 and
        // confirm simply closes the screen.
        if (roundActive) {
            pauseMenuRow = 1;
        } else {
            pauseMenuRow = 0;
        }
        while (!done) {
            int rowOffset = pauseMenuRow * textRenderer.lineHeight;
            if (textRenderer.needsRedraw) {
                textRenderer.screenGraphics.setColor(0);
                textRenderer.screenGraphics.fillRect(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
                if (textRenderer.images[25] != null) {
                    textRenderer.drawPicture(25, textRenderer.centerX, 0, Graphics.TOP | Graphics.HCENTER);
                }
                textRenderer.selectSpacedFont();
                int y = textRenderer.heightOf(25) - 5;
                textRenderer.screenGraphics.setColor(0);
                if (pauseMenuRow > 0 && !gameOver && roundActive) {
                    textRenderer.screenGraphics.fillRoundRect(5, y + textRenderer.lineHeight + 5 + rowOffset, textRenderer.screenWidth - 9, textRenderer.lineHeight, 8, 8);
                    textRenderer.screenGraphics.setColor(highlightPulse, highlightPulse, 255);
                    textRenderer.screenGraphics.drawRoundRect(5, y + textRenderer.lineHeight + 5 + rowOffset, textRenderer.screenWidth - 9, textRenderer.lineHeight, 8, 8);
                }
                if (langText[10] != null) {
                    textRenderer.drawText(langText[10], textRenderer.centerX, y + textRenderer.lineHeight, Graphics.TOP | Graphics.HCENTER);
                } else {
                    textRenderer.drawText("PAUSE", textRenderer.centerX, y + textRenderer.lineHeight, Graphics.TOP | Graphics.HCENTER);
                }
                if (textRenderer.screenWidth >= 176) {
                    y += textRenderer.lineHeight >> 1;
                }
                if (roundActive) {
                    int lineY = y + textRenderer.lineHeight;
                    if (textRenderer.screenWidth < 176) {
                        lineY += textRenderer.lineHeight;
                    }
                    textRenderer.drawText(langText[6], textRenderer.centerX, lineY + textRenderer.lineHeight, Graphics.TOP | Graphics.HCENTER);
                    lineY += textRenderer.lineHeight;
                    String state;
                    if (sound.soundVolume > 0) {
                        state = ": " + langText[56];
                    } else {
                        state = ": " + langText[57];
                    }
                    textRenderer.drawText(langText[8] + state, textRenderer.centerX, lineY + textRenderer.lineHeight, Graphics.TOP | Graphics.HCENTER);
                    lineY += textRenderer.lineHeight;
                    textRenderer.drawText(langText[3], textRenderer.centerX, lineY + textRenderer.lineHeight, Graphics.TOP | Graphics.HCENTER);
                    lineY += textRenderer.lineHeight;
                    textRenderer.drawText(langText[5], textRenderer.centerX, lineY + textRenderer.lineHeight, Graphics.TOP | Graphics.HCENTER);
                }
                // The highlight's red and green run from 20 to 200 and wrap, giving a pulsing blue
                // (highlightPulse, highlightPulse, 255).
                highlightPulse += 20;
                if (highlightPulse > 200) {
                    highlightPulse -= 200;
                }
                textRenderer.selectPlainFont();
                UpdateIMC();
            }
            if ((input.isKeyDown(Canvas.KEY_STAR)) | (input.wasSoftKeyPressed())) {
                input.clearSoftKey();
                input.setKeyDown(Canvas.KEY_NUM5, false);
                input.setKeyDown(Canvas.KEY_STAR, false);
                done = true;
            }
            if (input.isDirectionDown(5, true) || input.isKeyDown(Canvas.KEY_NUM5)) {
                input.setKeyDown(Canvas.KEY_NUM5, false);
                if (!roundActive) {
                    done = true;
                } else if (pauseMenuRow == 1) {
                    input.setKeyDown(Canvas.KEY_STAR, false);
                    done = true;
                } else if (pauseMenuRow == 2 && !gameOver && roundActive) {
                    input.setKeyDown(Canvas.KEY_NUM1, false);
                    sound.soundVolume += volume;
                    if (sound.soundVolume > volume) {
                        sound.soundVolume = 0;
                        sound.stopTrack(1);
                        if (textRenderer.screenWidth == 208 | recreateMusicPlayer) {
                            sound.closeTrack(1);
                        }
                    } else {
                        if (textRenderer.screenWidth == 208 | recreateMusicPlayer) {
                            sound.loadTrack(1, "/sound/theme.mid", 0);
                        }
                        sound.playTrack(1, sound.soundVolume, -1);
                    }
                } else if (pauseMenuRow == 3 && !gameOver && roundActive) {
                    showTextFile("/help0" + languageNumber + ".txt", 68);
                } else if (pauseMenuRow == 4) {
                    done = true;
                    announceTimeUp();
                    roundActive = false;
                }
            }
            // Up and down stop at rows 4 and 1 instead of wrapping.
            if ((input.isDirectionDown(4, true) | input.isKeyDown(Canvas.KEY_NUM8)) && !gameOver && roundActive) {
                if (pauseMenuRow < 4) {
                    pauseMenuRow++;
                }
            } else if ((input.isDirectionDown(3, true) | input.isKeyDown(Canvas.KEY_NUM2)) && !gameOver && roundActive && pauseMenuRow > 1) {
                pauseMenuRow--;
            }
            textRenderer.endLoopPass(frameMillis);
        }
        // On leaving, music restarts only if sound is on, showSoundMenu() has run and the track isn't already
        // playing.
        if (!sound.isPlaying(1) && soundMenuDone && sound.soundVolume > 0) {
            if (textRenderer.screenWidth == 208 | recreateMusicPlayer) {
                sound.loadTrack(1, "/sound/theme.mid", 0);
            }
            sound.playTrack(1, sound.soundVolume, -1);
        }
        pauseScreenOpen = false;
    }


  // Scrolls the lines of scrollLines over the scene until the player leaves.
  public final void scrollTextLines(int anchor){
    int done=0;
    forceTileRefresh=true;
    textRenderer.startScreen();
    int tick=0;
    if(anchor==65) scrollTextX=textRenderer.centerX; else scrollTextX=textRenderer.screenWidth>>5;
    input.reset();
    while(done==0){
      if(textRenderer.needsRedraw){
        drawMenuScene();
        textRenderer.drawPicture(25, textRenderer.centerX, 0, Graphics.TOP | Graphics.HCENTER);
        textRenderer.selectSpacedFont();
        int row=0;
        if(textRenderer.screenWidth<176){
          textRenderer.screenGraphics.setColor(0); //back
          textRenderer.screenGraphics.fillRoundRect(1, scrollBoxTop+3, textRenderer.screenWidth-2, textRenderer.screenHeight-scrollBoxTop-(textRenderer.screenHeight>>5), 8, 8);
          textRenderer.screenGraphics.setColor(highlightPulse, highlightPulse, 255);
          textRenderer.screenGraphics.drawRoundRect(1, scrollBoxTop+3, textRenderer.screenWidth-2, textRenderer.screenHeight-scrollBoxTop-(textRenderer.screenHeight>>5), 8, 8);
          textRenderer.screenGraphics.setClip(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
        }else{
          textRenderer.screenGraphics.setClip(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
        }
        // scrollTopLine may be negative or past the end; such lines are skipped, not drawn.
        for(int line=scrollTopLine; line<scrollTopLine+scrollVisibleLines-1; line++){
          row++;
          if((line>=0)&(line<textRenderer.linesRead) && scrollBoxTop+row*textRenderer.lineHeight-scrollPixelOffset>scrollBoxTop){
            if(textRenderer.screenWidth<176){
              textRenderer.drawText(scrollLines[line], scrollTextX-1, scrollBoxTop+10+row*textRenderer.lineHeight-scrollPixelOffset, anchor);
            }else{
              textRenderer.drawText(scrollLines[line], scrollTextX-3, scrollBoxTop+row*textRenderer.lineHeight-scrollPixelOffset, anchor);
            }
          }
        }
        if(!scrollAutoOnly) {
          drawRisingText(langText[6]+": *", -1);
        }
        textRenderer.selectPlainFont();
        UpdateIMC();
      }
      // The offset grows every third pass by at least 1.
      if(++tick>2){
        tick=0;
        scrollPixelOffset+=(textRenderer.halfLineHeight>>1)+1;
      }
      // Once the offset passes one line height, the text moves up a line; the scroll ends when
      // scrollTopLine passes textRenderer.linesRead+2, after the last line has gone.
      if(scrollPixelOffset>textRenderer.lineHeight){
        scrollPixelOffset-=textRenderer.lineHeight;
        scrollTopLine++;
        if(scrollTopLine>textRenderer.linesRead+2) done=1;
      }
      if(!scrollAutoOnly){
        if(input.isDirectionDown(4, false)||input.isKeyDown(Canvas.KEY_NUM8)){
          scrollTopLine++;
          if(scrollTopLine>textRenderer.linesRead+2) done=1;
        }
        // Manual scrolling back stops at -2.
        if((input.isDirectionDown(3, false)||input.isKeyDown(Canvas.KEY_NUM2))&&scrollTopLine>-2) scrollTopLine--;
      }
      if(input.isDirectionDown(5, true)||input.wasSoftKeyPressed()||input.isKeyDown(Canvas.KEY_STAR)||input.isKeyDown(Canvas.KEY_NUM5)){
        input.setKeyDown(Canvas.KEY_STAR, false);
        input.setKeyDown(Canvas.KEY_NUM5, false);
        input.clearSoftKey();
        done=1;
      }
      textRenderer.endLoopPass(frameMillis);
    }
    risingTextProgress=0;
    // scrollLines is cleared, so it must be set again before the next call.
    scrollLines=null;
  }


  // Same as scrollTextLines(int), but lists the items of highScoreNames with their prices from highScores.
  public final void scrollHighScoreLines(int anchor) {
    int done=0;
    forceTileRefresh=true;
    textRenderer.startScreen();
    int indent=0;
    int tick=0;
    if (anchor==65) {
      scrollTextX=textRenderer.centerX;
    } else {
      scrollTextX=textRenderer.screenWidth>>5;
    }
    input.reset();
    while (done==0) {
      if (textRenderer.needsRedraw) {
        drawMenuScene();
        textRenderer.drawPicture(25, textRenderer.centerX, 0, Graphics.TOP | Graphics.HCENTER);
        textRenderer.selectSpacedFont();
        int row=0;
        if(textRenderer.screenWidth<176) {
          textRenderer.screenGraphics.setColor(0); //back
          textRenderer.screenGraphics.fillRoundRect(2, scrollBoxTop+3, textRenderer.screenWidth-4, textRenderer.screenHeight-scrollBoxTop-(textRenderer.screenHeight>>5), 8, 8);
          textRenderer.screenGraphics.setColor(highlightPulse, highlightPulse, 255);
          textRenderer.screenGraphics.drawRoundRect(2, scrollBoxTop+3, textRenderer.screenWidth-4, textRenderer.screenHeight-scrollBoxTop-(textRenderer.screenHeight>>5), 8, 8);
          textRenderer.screenGraphics.setClip(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
          indent=textRenderer.lineHeight*2;
        }else{
          textRenderer.screenGraphics.setClip(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
        }
        for (int line=scrollTopLine; line<scrollTopLine+scrollVisibleLines-1; line++) {
          row++;
          if((line>=0)&(line<textRenderer.linesRead) && scrollBoxTop+row*textRenderer.lineHeight-scrollPixelOffset>scrollBoxTop) {
            if(line<=1){
              textRenderer.drawText(scrollLines[line], textRenderer.centerX, scrollBoxTop+10+row*textRenderer.lineHeight-scrollPixelOffset, Graphics.BASELINE | Graphics.HCENTER);
            }else{
              textRenderer.drawText(scrollLines[line], textRenderer.lineHeight+indent, scrollBoxTop+10+row*textRenderer.lineHeight-scrollPixelOffset, Graphics.LEFT | Graphics.VCENTER);
            }
            // line<=highScores.length keeps line-2 inside highScoreNames and highScores; lines 0 and 1 are headings without
            // prices.
            if (line>1 && line<=highScores.length) {
              textRenderer.drawText(highScoreNames[line-2], textRenderer.lineHeight*3+indent, scrollBoxTop+10+row*textRenderer.lineHeight-scrollPixelOffset, Graphics.LEFT | Graphics.VCENTER);
              textRenderer.drawText("$"+highScores[line-2], textRenderer.centerX+textRenderer.lineHeight, scrollBoxTop+10+row*textRenderer.lineHeight-scrollPixelOffset, Graphics.LEFT | Graphics.VCENTER);
            }
          }
        }
        if(!scrollAutoOnly) {
          drawRisingText(langText[6]+": *", -1);
        }
        textRenderer.selectPlainFont();
        UpdateIMC();
      }
      if(++tick>2){
        tick=0;
        scrollPixelOffset+=(textRenderer.halfLineHeight>>1)+1;
      }
      if(scrollPixelOffset>textRenderer.lineHeight){
        scrollPixelOffset-=textRenderer.lineHeight;
        scrollTopLine++;
        if(scrollTopLine>textRenderer.linesRead+2) done=1;
      }
      if(!scrollAutoOnly){
        if(input.isDirectionDown(4, false)||input.isKeyDown(Canvas.KEY_NUM8)){
          scrollTopLine++;
          if(scrollTopLine>textRenderer.linesRead+2) done=1;
        }
        if((input.isDirectionDown(3, false)||input.isKeyDown(Canvas.KEY_NUM2))&&scrollTopLine>-2) scrollTopLine--;
      }
      if(input.isDirectionDown(5, true)||input.wasSoftKeyPressed()||input.isKeyDown(Canvas.KEY_STAR)||input.isKeyDown(Canvas.KEY_NUM5)){
        input.setKeyDown(Canvas.KEY_STAR, false);
        input.setKeyDown(Canvas.KEY_NUM5, false);
        input.clearSoftKey();
        done=1;
      }
      textRenderer.endLoopPass(frameMillis);
    }
    risingTextProgress=0;
    scrollLines=null;
  }


  // Moves the camera and draws the scene; on slow frames the cached layer is redrawn only when the view turned enough.
  public final void drawMenuScene(){
    ControlCam(0);
    HandleCam();
    // The gap between 3 and 7 keeps drawSceneDirect from flipping on every frame.
    if(textRenderer.spareTime>7) drawSceneDirect=true;
    if(textRenderer.spareTime<3) drawSceneDirect=false;
    updateVisibleTiles(cameraX, cameraZ, forceTileRefresh);
    if (!drawSceneDirect) {
      // The cached layer is redrawn only when cameraHeading has moved more than 10-textRenderer.spareTime from the last redraw.
      if(Math.abs(cachedLayerHeading-cameraHeading)>10-textRenderer.spareTime){
        cachedLayerHeading=cameraHeading;
        renderScene(textRenderer.layerGraphics, true, 0);
      }
      scene.targetGraphics.drawImage(textRenderer.layerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      scene.targetGraphics.drawImage(textRenderer.layerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }else{
      renderScene(textRenderer.screenGraphics, true, 0);
    }
  }


  public int DriveMenu(int idle, int labelBase, int count) {
    applyDetailSettings();
    int done=0;
    forceTileRefresh=true;
    textRenderer.startScreen();
    canvas.pauseOnHide=false;
    while (done==0) {
      // After more than 100 passes with no key press, showHighScores() runs when idle is 0.
      if (menuIdleCount++>100) {
        menuIdleCount=0;
        if (idle==0) {
          showHighScores();
        }
      }
      // The non-short-circuit | evaluates both key checks on every pass.
      if ((input.isDirectionDown(4, true))|(input.isKeyDown(Canvas.KEY_NUM8))) {
        input.setKeyDown(Canvas.KEY_NUM8, false);
        menuIdleCount=0;
        menuSelection++;
        // Selection wraps within 1..count.
        if (menuSelection>count) menuSelection=1;
      }
      else if ((input.isDirectionDown(3, true))|(input.isKeyDown(Canvas.KEY_NUM2))) {
        input.setKeyDown(Canvas.KEY_NUM2, false);
        menuIdleCount=0;
        menuSelection--;
        if (menuSelection<1) menuSelection=count;
      }
      else if ((input.isDirectionDown(5, true))|(input.isKeyDown(Canvas.KEY_NUM5))) {
        input.setKeyDown(Canvas.KEY_NUM5, false);
        menuIdleCount=0;
        done=1;
      }
      // highlightPulse steps by 20 and wraps past 200, pulsing the highlight colour.
      highlightPulse+=20;
      if (highlightPulse>200) highlightPulse-=200;
      if(textRenderer.needsRedraw){
        drawMenuScene();
        textRenderer.drawPicture(25, textRenderer.centerX, textRenderer.centerY>>1, Graphics.HCENTER | Graphics.VCENTER);
        int h=textRenderer.lineHeight+6;
        // Centres count+2 rows on centerY*1.5; the first item is drawn one row h below this start.
        int txtY=textRenderer.centerY+(textRenderer.centerY>>1)-(h*(count+2)>>1);
        for(int item=1; item<=count; item++){
          txtY=txtY+h;
          if(item==menuSelection){
            textRenderer.screenGraphics.setColor(0);
            textRenderer.screenGraphics.fillRoundRect(1, txtY-2, textRenderer.screenWidth-3, textRenderer.lineHeight+3, 8, 8);
            textRenderer.screenGraphics.setColor(highlightPulse, highlightPulse, 255);
            textRenderer.screenGraphics.drawRoundRect(1, txtY-2, textRenderer.screenWidth-3, textRenderer.lineHeight+3, 8, 8);
            // slide the selected item towards the right edge
            menuItemOffsetX[item]+=textRenderer.screenWidth-15-textRenderer.textWidth(langText[labelBase+item-1]+menuItemValue[item])-menuItemOffsetX[item]>>1;
          }else{
            // Unselected labels halve their offset back toward 0 each pass.
            menuItemOffsetX[item]+=0-menuItemOffsetX[item]>>1;
          }
          textRenderer.drawText(langText[labelBase+item-1]+menuItemValue[item], menuItemOffsetX[item]+10, txtY, Graphics.TOP | Graphics.LEFT);
        }
        UpdateIMC();
      }
      textRenderer.endLoopPass(frameMillis);
    }
    // canvas.pauseOnHide is held false only while the menu runs.
    canvas.pauseOnHide=true;
    return menuSelection;
  }


  // Camera modes in cameraMode: 1 chase, 2 fixed point looking at the car, 3 from above, 4 orbit over the map, 5 orbit around the car.
  // 0.017444445F converts degrees to radians.
  public void ControlCam(int vehicle)
  {
    playerCar=vehicle;
    if (cameraMode==1)
    {
      // The shift binds after the sums, so this is (carTravelHeading*10 + e + carHeading*6)>>4, weighting carTravelHeading by
      // 10/16 and carHeading by 6/16; carTravelHeading=90, e=0, carHeading=0 gives 56.
      int target=TextRenderer.wrap(carTravelHeading[vehicle]*10+chaseCamAngleBias+carHeading[vehicle]*6>>4, 360);
      int diff=target-cameraHeading;
      // Moves n by a full turn so the step below goes the short way: target 350 with n 10 makes n
      // 370, and the turn is then -20, clamped to -15.
      if(diff>180) cameraHeading+=360; else if(diff<-180) cameraHeading-=360;
      int turn=target-cameraHeading;
      // At most 15 degrees of turn per call keeps the chase camera from snapping.
      if(turn>15) turn=15; else if(turn<-15) turn=-15;
      cameraHeading+=turn;
      cameraSin=(float)Math.sin(cameraHeading*0.017444445F);
      cameraCos=(float)Math.cos(cameraHeading*0.017444445F);
      cameraY=cameraBaseHeight;
      // Dividing the gap by 1.2 closes about 5/6 of it per call, so cameraX and cameraZ ease toward the point
      // cameraDistance away from the car.
      cameraX=(int)(cameraX+(carX[vehicle]+cameraSin*cameraDistance-cameraX)/1.2F);
      cameraZ=(int)(cameraZ+(carZ[vehicle]+cameraCos*cameraDistance-cameraZ)/1.2F);
    }
    else if (cameraMode==2)
    {
      float target=TextRenderer.angleDeg((float)(cameraZ-carZ[vehicle]), (float)(cameraX-carX[vehicle]));
      if(target>cameraHeading+180) cameraHeading+=360;
      if(target<cameraHeading-180) cameraHeading-=360;
      cameraHeading=(int)(cameraHeading+(target-cameraHeading)/3.0F);
      cameraSin=(float)Math.sin(cameraHeading*0.017444445F);
      cameraCos=(float)Math.cos(cameraHeading*0.017444445F);
      // Above this carCameraDistSq value the camera is placed outright rather than eased.
      if(carCameraDistSq[vehicle]>5716881){
        float rad=(carTravelHeading[vehicle]+60-120*textRenderer.randomInt(2))*0.017444445F;
        // 1595*0.65 is about 1037, roughly two thirds of a cell from the car.
        cameraX=carX[vehicle]-(int)(Math.sin(rad)*1595.0*0.65);
        cameraZ=carZ[vehicle]-(int)(Math.cos(rad)*1595.0*0.65);
        cameraHeading=(int)target;
      }
      cameraY=cameraBaseHeight;
    }
    else if (cameraMode==3)
    {
      cameraHeading=0;
      cameraSin=(float)Math.sin(cameraHeading*0.017444445F);
      cameraCos=(float)Math.cos(cameraHeading*0.017444445F);
      // n is 0 here, so sin is 0 and cos is 1: the camera sits 797 along z from the car.
      cameraX=carX[vehicle]+(int)(cameraSin*797.0F);
      cameraZ=carZ[vehicle]+(int)(cameraCos*797.0F);
      cameraY=cameraBaseHeight;
    }
    else if (cameraMode==4)
    {
      cameraHeading++;
      cameraSin=(float)Math.sin(cameraHeading*0.017444445F);
      cameraCos=(float)Math.cos(cameraHeading*0.017444445F);
      // Orbit centre is cell 4+mapOffset on both axes, radius 797, half a cell.
      cameraX=1595*(4+mapOffset)+(int)(cameraSin*797.0F);
      cameraZ=1595*(4+mapOffset)+(int)(cameraCos*797.0F);
      cameraY=cameraBaseHeight+100;
    }
    else if (cameraMode==5)
    {
      cameraHeading++;
      cameraSin=(float)Math.sin(cameraHeading*0.017444445F);
      cameraCos=(float)Math.cos(cameraHeading*0.017444445F);
      float rad=(cameraHeading+180)*0.017444445F;
      // The shift applies to the whole difference, so cameraX closes a quarter of the gap per call.
      cameraX+=carX[vehicle]-(int)(Math.sin(rad)*cameraDistance)-cameraX>>2;
      cameraZ+=carZ[vehicle]-(int)(Math.cos(rad)*cameraDistance)-cameraZ>>2;
      cameraY=cameraBaseHeight;
    }
  }


  // setOrientation may throw ArithmeticException for a zero axis; it is ignored.
  public static void setOrientationSafe(Mesh mesh, float angle, float ax, float ay, float az) {
    try {
      mesh.setOrientation(angle, ax, ay, az);
    } catch (ArithmeticException ex){}
  }

  public static void setOrientationSafe(Camera camera, float angle, float ax, float ay, float az) {
    try {
      camera.setOrientation(angle, ax, ay, az);
    } catch (ArithmeticException ex){}
  }

  public static void setOrientationSafe(Group group, float angle, float ax, float ay, float az) {
    try {
      group.setOrientation(angle, ax, ay, az);
    } catch (ArithmeticException ex){}
  }


  public void HandleCam()
  {
    // Adding 797, half of 1595, rounds to the nearest cell for non-negative cameraX: cameraX=2400 gives
    // 3197/1595 = 2.
    cameraCellX=(797+cameraX)/1595;
    cameraCellZ=(797+cameraZ)/1595;
    scene.camera.setTranslation(cameraX, cameraY, cameraZ);
    setOrientationSafe(scene.camera, cameraHeading, 0.0F, 1.0F, 0.0F);
    if (cameraPitch!=0) scene.camera.postRotate(cameraPitch, 1.0F, 0.0F, 0.0F);
  }


  public void CollisionAcc(int vehicle){
    // Test point is 80 units ahead of the vehicle along heading carHeading.
    int frontX=carX[vehicle]+(int)(Math.sin(0.017444445F*carHeading[vehicle])*80.0);
    int frontZ=carZ[vehicle]+(int)(Math.cos(0.017444445F*carHeading[vehicle])*80.0);
    for(int acc=0; acc<maxItems; acc++){
      // Only live items that are nearly at rest, |itemSpeed| under 5, are tested.
      if(itemActive[acc]!=0 && itemSpeed[acc]>-5 && itemSpeed[acc]<5){
        int dx=itemX[acc]-frontX;
        int dz=itemZ[acc]-frontZ;
        // A cheap 250-unit box check runs before the exact block test.
        if(dx>-250 && dx<250 && dz>-250 && dz<250){
          // Centre of the front point's cell: frontX=2000 gives 2797/1595=1, so 1*1595+797 = 2392.
          int cellX=(797+frontX)/1595*1595+797;
          int cellZ=(797+frontZ)/1595*1595+797;
          // The item is treated as a 340-unit square, with all coordinates taken relative to that
          // cell centre.
          blockHit=CheckBlock(itemX[acc]-cellX-170, itemZ[acc]-cellZ-170, itemX[acc]-cellX+170, itemZ[acc]-cellZ+170, frontX-cellX, frontZ-cellZ);
          if(blockHit){
            blockHit=false;
            frontX=carX[vehicle]+(int)(Math.sin(0.017444445F*carHeading[vehicle])*80.0);
            frontZ=carZ[vehicle]+(int)(Math.cos(0.017444445F*carHeading[vehicle])*80.0);
            int hitX=itemX[acc]-frontX;
            int hitZ=itemZ[acc]-frontZ;
            if (itemFixed[acc]==0) {
              // movable item: push it away
              itemX[acc]-=blockPushX;
              itemZ[acc]-=blockPushZ;
              // A movable item takes half the vehicle's carSpeed; only a hit over 10 either way also
              // sets itemVerticalSpeed.
              itemSpeed[acc]=carSpeed[vehicle]>>1;
              if(itemSpeed[acc]<-10 || itemSpeed[acc]>10) itemVerticalSpeed[acc]=itemSpeed[acc];
              itemMoveAngle[acc]=(int)TextRenderer.angleDeg((float)hitZ, (float)hitX)+180;
              // The vehicle keeps 31/32 of carSpeed after pushing an item.
              carSpeed[vehicle]-=carSpeed[vehicle]>>5;
            }else{
              Damage(vehicle, hitX, -hitZ, (carSpeed[vehicle]>>4)+100, carSpeed[vehicle]>>4);
              carX[vehicle]+=blockPushX;
              carZ[vehicle]+=blockPushZ;
              if(carSpeed[vehicle]<-10 || carSpeed[vehicle]>10){
                // Item acc owns node 80+acc in scene.meshes; ControlAcc and HandleAcc use the same
                // mapping.
                int node=80+acc;
                itemMoveAngle[acc]=(int)TextRenderer.angleDeg((float)hitZ, (float)hitX)+180;
                scene.meshes[node].setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                scene.meshes[node].postRotate(10.0F,
                (float)Math.cos(itemMoveAngle[acc]*0.017444445F),
                0.0F,
                (float)Math.sin(itemMoveAngle[acc]*0.017444445F));
                // A fixed item bounces the vehicle back at a quarter of carSpeed: 100 becomes -25.
                carSpeed[vehicle]=-(carSpeed[vehicle]>>2);
                if(throttleStep>1) throttleStep--;
              }
            }
          }
        }
      }
    }
  }


  public void ControlAccs(){
    for(int i=0; i<maxItems; i++){
      if(itemActive[i]!=0) ControlAcc(i);
    }
  }


  public void HandleAccs(){
    for(int i=0; i<maxItems; i++){
      if(itemActive[i]!=0) HandleAcc(i);
    }
  }


  // Moves a pushed item; itemY is its height, 40 being the ground.
  public void ControlAcc(int acc){
    int node=80+acc;
    if(itemSpeed[acc]>0 || itemSpeed[acc]<0){
      itemX[acc]=(int)(itemX[acc]-itemSpeed[acc]*Math.sin(itemMoveAngle[acc]*0.017444445F));
      itemZ[acc]=(int)(itemZ[acc]-itemSpeed[acc]*Math.cos(itemMoveAngle[acc]*0.017444445F));
      if(itemY[acc]<=40){
        itemSpeed[acc]-=itemSpeed[acc]>>2;
        itemSpeed[acc]-=TextRenderer.sign(itemSpeed[acc]);
      }
    }
    // Below ground the item bounces with half its vertical speed reversed; values under 8 stop it,
    // so it settles.
    if(itemY[acc]<40){
      itemVerticalSpeed[acc]=-(itemVerticalSpeed[acc]>>1);
      if(itemVerticalSpeed[acc]>-8 && itemVerticalSpeed[acc]<8) itemVerticalSpeed[acc]=0;
      itemY[acc]=40;
      scene.meshes[node].setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
      return;
    }
    // Each tick while airborne, 8 is taken from itemVerticalSpeed as gravity.
    if(itemVerticalSpeed[acc]!=0 || itemY[acc]!=40){
      itemVerticalSpeed[acc]-=8;
      itemY[acc]+=itemVerticalSpeed[acc];
    }
    if(itemSpeed[acc]>10 || itemSpeed[acc]<-10){
      scene.meshes[node].postRotate(itemSpeed[acc], 0.0F, (float)Math.cos(0.1), (float)Math.sin(0.1));
    }
  }


  // Places the item's node and hides it once it leaves the map.
  public void HandleAcc(int acc){
    int node=80+acc;
    scene.meshes[node].setTranslation(itemX[acc], itemY[acc], itemZ[acc]);
    itemCellX[acc]=(itemX[acc]+797)/1595;
    itemCellZ[acc]=(itemZ[acc]+797)/1595;
    // Bounds come before the cellNode lookup so the && never indexes outside the grid; a 0 cell also
    // counts as off the map.
    if(itemCellX[acc]<0 || itemCellX[acc]>=gridSize || itemCellZ[acc]<0 || itemCellZ[acc]>=gridSize || cellNode[itemCellX[acc]][itemCellZ[acc]]==0){
      scene.meshes[node].setRenderingEnable(false);
      // Clearing itemActive drops the item from ControlAccs, HandleAccs and CollisionAcc.
      itemActive[acc]=0;
    }
  }


  public void PlaceSmk(int x, int y, int z, int angle, int speed){
    // A puff is placed only once ticksSinceSmoke has reached 2; resetting ticksSinceSmoke spaces puffs out.
    if(ticksSinceSmoke<2) return;
    ticksSinceSmoke=0;
    smokeSlot++;
    // smokeSlot cycles 0..smokeCount-1, so the oldest puff slot and its node 120+smokeSlot are reused.
    if(smokeSlot>=smokeCount) smokeSlot=0;
    smokeX[smokeSlot]=x;
    smokeY[smokeSlot]=y;
    smokeZ[smokeSlot]=z;
    smokeAngle[smokeSlot]=angle;
    smokeSpeed[smokeSlot]=speed>>1;
    smokeActive[smokeSlot]=true;
    int node=120+smokeSlot;
    scene.meshes[node].setRenderingEnable(true);
    HandleSmoke(smokeSlot);
  }


  public void HandleHuman(){
    for(int i=0; i<maxHumans; i++){
      HandleHuman(i);
    }
  }


    /**
     * Human i uses scene node 100+i; the humans' arrays have one more slot than maxHumans.
     */
    public void HandleHuman(int i) {//HandleHuman
        //put humans
        int node = 100+i;
        int ang = -cameraHeading;
        scene.meshes[node].setTranslation(humanX[i], humanY[i], humanZ[i]);
        setOrientationSafe(scene.meshes[node], 90.0F, 1.0F, 0.0F, 0.0F);
        // Humans in mode MOVE_SEATED or MOVE_RIDE_BEHIND also take the heading of the current car playerCar.
        if(humanMoveMode[i]==MOVE_SEATED || humanMoveMode[i]==MOVE_RIDE_BEHIND){
            ang+=carHeading[playerCar];
        }
        // A zero angle skips postRotate.
        if(ang!=0){
            scene.meshes[node].postRotate(ang, 0f, 0f, 1f);
        }
    }


    /**
     * The arrow is node 105; its position and angle come from ControlArrow.
     */
    public void HandleArrow() {//HandleArrow
        //position
        scene.meshes[105].setTranslation(arrowX, arrowY, arrowZ);
        setOrientationSafe(scene.meshes[105], 180.0F, 1.0F, 0.0F, 0.0F);
        if(arrowHeading!=0){
            scene.meshes[105].postRotate(-arrowHeading, 0f, 1f, 0f);
        }
    }


    public void ControlArrow(int amt) {//ControlArrow
        int dx = destinationX - carX[playerCar];
        int dy = destinationZ - carZ[playerCar];
        // destinationDistance keeps this distance; arrowHeading is the heading angle in degrees fed to the sin/cos below.
        int dist = TextRenderer.isqrt((long)dx*dx+(long)dy*dy) >> 6;
        destinationDistance = dist;
        arrowHeading = (int)TextRenderer.angleDeg((float)dy, (float)dx);
        // 0.017444445 is 3.14/180, a degrees-to-radians factor with pi taken as 3.14.
        arrowX = cameraX-(int)(cameraSin*arrowLeadDistance - Math.sin(arrowHeading*0.017444445F)*arrowBobOffset);
        arrowZ = cameraZ-(int)(cameraCos*arrowLeadDistance - Math.cos(arrowHeading*0.017444445F)*arrowBobOffset);
        // arrowBobOffset runs 0, 5, ..., 30 and then back to 0, a seven-tick cycle that offsets the arrow
        // along its heading.
        arrowBobOffset+=5;
        if(arrowBobOffset>30) arrowBobOffset=0;

        if(pickupPending){
            // arrowPickupTint latches the state so setMaterialColor() is called only when pickupPending changes, not on every tick.
            if(arrowPickupTint == 0){//CreateArrowlogic
                arrowPickupTint = 1;
                setMaterialColor(105, 255, 0, 0);
                if(detailLevel<2) setMaterialColor(106, 128, 0, 0);
                else setMaterialColor(106, 255, 50, 50);
            }
        }else{
            if(arrowPickupTint==1){//DeleteArrowlogic
                arrowPickupTint=0;
                setMaterialColor(105, 0, 255, 0);
                if(detailLevel<2) setMaterialColor(106, 0, 128, 0);
                else setMaterialColor(106, 50, 255, 50);
            }
        }
    }//end arrowlogic


    /**
     * d counts ticks, including ticks with no active puff.
     */
    public void ControlSmoke() {//ControlSmoke
        ticksSinceSmoke++;
        for(int i=0; i<smokeCount; i++){
            if(smokeActive[i]){
                // Nodes are updated only while g is 0, but the motion below runs either way; the
                // node shows the values from before this tick's step.
                if(frameParity==0){
                    HandleSmoke(i);
                }
                ControlSmoke(i);
            }
        }
    }


    public void ControlSmoke(int i) {//ControlSmoke 2
        // The rise speeds up with height: at 100 it climbs 7, at 200 it climbs 10.
        smokeY[i]+=4+(smokeY[i]>>5);
        smokeX[i]+=(int)(Math.sin(smokeAngle[i]*0.017444445F)*smokeSpeed[i]);
        smokeZ[i]+=(int)(Math.cos(smokeAngle[i]*0.017444445F)*smokeSpeed[i]);
        // Speed keeps three quarters each tick (16, 12, 9, 7, ...); positive speeds below 4 no
        // longer change.
        smokeSpeed[i]-=smokeSpeed[i]>>2;
    }


    public void HandleSmoke(int i) {//HandleSmoke
        int node = 120+i;
        // Scale grows linearly with height: 1.0 at 100, 2.0 at 300, and below 1 under 100.
        float size = 1f+(smokeY[i]-100)/200f;
        scene.meshes[node].setScale(size, size, size);
        // Past 300 the puff is freed for reuse and its node hidden, but its transform is still
        // written below.
        if(smokeY[i]>300){
            smokeActive[i] = false;
            scene.meshes[node].setRenderingEnable(false);
            scene.meshes[node].scale(size, size, size);
        }
        scene.meshes[node].setTranslation(smokeX[i], smokeY[i], smokeZ[i]);
        setOrientationSafe(scene.meshes[node], 90.0F, 1.0F, 0.0F, 0.0F);
        if(cameraHeading!=0){
            scene.meshes[node].postRotate(-cameraHeading, 0f, 0f, 1f);
        }
        // The Y spin angle is height plus X offset, so a rising puff turns as it climbs.
        if(smokeY[i]!=0){
            scene.meshes[node].postRotate(smokeY[i]+smokeX[i], 0f, 1f, 0f);
        }
    }


    public void ControlCarHum(int i) {//ControlCarHum

        //humming
        lastSpeed = carSpeed[i];
        // Any of the three inputs counts; after it, carSteer grows by 3 while positive, or halves toward
        // zero and gains 1 while negative (-10 becomes -4).
        boolean W = (input.isDirectionDown(1, false)|input.isKeyDown(Canvas.LEFT)|input.isKeyDown(Canvas.KEY_NUM4));
        if(W){
            input.setKeyDown(Canvas.LEFT, false);
            if(carSteer[i]>0){
                carSteer[i] +=3;
            }else{
                carSteer[i] += -(carSteer[i]>>1)+1;
            }
        }else{
            boolean S = (input.isDirectionDown(2, false)|input.isKeyDown(Canvas.RIGHT)|input.isKeyDown(Canvas.KEY_NUM6));
            if(S){
                input.setKeyDown(Canvas.RIGHT, false);
                if(carSteer[i]<0){
                    carSteer[i] -=3;
                }else{
                    carSteer[i] -= (carSteer[i]>>1)+1;
                }
            }else{
                // With no input carSteer decays toward zero.
                carSteer[i] -= TextRenderer.sign(carSteer[i])+(carSteer[i]>>1);
            }
        }
        // The step cooldown counts down even while gameOver holds the throttle at 0.
        if(throttleCooldown>0){
            throttleCooldown-=1;
        }
        boolean dir = false;
        // While gameOver is set, input is ignored and the step is held at 0.
        if(gameOver){
            throttleStep = 0;
        }else{
            boolean up = (input.isDirectionDown(3, false)|input.isKeyDown(Canvas.UP)|input.isKeyDown(Canvas.KEY_NUM2));
            if(up){
                input.setKeyDown(Canvas.UP, false);
                if(carSpeed[i]<0){
                    dir = true;
                }else{
                    carBrakeTicks[i] = 0;
                }
                // The step changes at most once per 5 ticks while the key stays down.
                if(throttleCooldown<1){
                    if(throttleStep<3){
                        throttleStep+=1;
                        throttleCooldown = 5;
                    }
                }
            }else{
                boolean down = (input.isDirectionDown(4, false)|input.isKeyDown(Canvas.DOWN)|input.isKeyDown(Canvas.KEY_NUM8));
                if(down){
                    input.setKeyDown(Canvas.DOWN, false);
                    if(carSpeed[i]>0){
                        dir = true;
                    }else{
                        carBrakeTicks[i] = 0;
                    }
                    if(throttleCooldown<1){
                        if(throttleStep>-1){
                            throttleStep-=1;
                            throttleCooldown = 5;
                        }
                    }
                }else{
                    // Releasing both keys clears the cooldown, so the next press steps at once.
                    throttleCooldown = 0;
                    carBrakeTicks[i] = 0;
                }
            }
        }
        // Taken before the speed changes; the zero check below compares against it.
        int sign = TextRenderer.sign(carSpeed[i]);
        if(throttleStep>0){//accelerate
            // Gain per tick falls as carDamageLevel rises: step 3 with carDamageLevel = 10 adds 150/30 = 5.
            carSpeed[i] += throttleStep*50/(20+carDamageLevel[i]);
        }else if(throttleStep<0){//brake or reverse
            // Braking is three times as strong per step: step -1 with carDamageLevel = 10 takes 5.
            carSpeed[i] += throttleStep*150/(20+carDamageLevel[i]);
            // carBrakeLight is raised to 30 only when braking from standstill or from moving backward.
            if(sign<=0){
                carBrakeLight[i] = 30;
            }
        }
        if(throttleStep == 0 || dir){//slow down when idle or when pushing against the motion
            carSpeed[i] -= sign*10;
            if(carBrakeLight[i]<15){
                carBrakeLight[i] = 15;
            }
            if(carBrakeTicks[i]<5){
                carBrakeTicks[i]+=1;
            }
            // When TextRenderer.sign of the speed has turned to the negation of its value from before this tick,
            // the speed is set to 0.
            if(TextRenderer.sign(carSpeed[i])==-sign){
                carSpeed[i] = 0;
            }
        }
        // carHeadingLag is TextRenderer.abs of the speed shifted right by 3.
        carHeadingLag[i] = TextRenderer.abs(carSpeed[i])>>3;
        HandleCarVars(i);
    }


    /**
     * A wheel counts as touching when its height is above 5; dPos is not used.
     */
    public void PositionChassis(int i, int dPos) {//PositionChassis
        boolean onFL = false, onFR = false, onRL = false, onRR = false;
        int onWheels = 0;
        if(carWheelLevelFL[i]>5){
            onFL = true;
            onWheels += 1;
        }
        if(carWheelLevelFR[i]>5){
            onFR = true;
            onWheels += 1;
        }
        if(carWheelLevelRL[i]>5){
            onRL = true;
            onWheels += 1;
        }
        if(carWheelLevelRR[i]>5){
            onRR = true;
            onWheels += 1;
        }
        // With three or four wheels down, carRideHeight is the mean of all four heights: 8, 8, 8 and 4 give
        // 7.
        if(onWheels>2){
            carRideHeight[i] = (carWheelLevelFL[i]+carWheelLevelFR[i]+carWheelLevelRL[i]+carWheelLevelRR[i])>>2;
        }else if (onFL && onFR) {
            carPitch[i] = -6;
        }else if(onRL && onRR){
            carPitch[i] = 6;
        }else if(onFL && onRL){
            carRoll[i] = -8;
        }else if(onFR && onRR){
            carRoll[i] = 8;
        }else if(onFL){
            carPitch[i] = -6;
            carRoll[i] = -6;
        }else if(onFR){
            carPitch[i] = -6;
            carRoll[i] = 6;
        }else if(onRL){
            carPitch[i] = 6;
            carRoll[i] = -6;
        }else if(onRR){
            carPitch[i] = 6;
            carRoll[i] = 6;
        }
        // carY follows carRideHeight only after the averaging branch; in the tilt branches carRideHeight keeps its old
        // value.
        carY[i] = 90+carRideHeight[i];
    }


    /**
     * Car types other than 1, 2 and 3 leave the human's position unchanged.
     */
    public void PositionHumanOnCar(int i, int car, int seat) {//PositionHumanOnCar
        if(carType[car]==1){
            // Seats are 32 units apart along X; type 3 uses 30.
            humanX[i] = 32*seat;
            humanY[i] = 30;
            humanZ[i] = 100;
        }else if(carType[car]==2){
            humanX[i] = 32*seat;
            humanY[i] = 30;
            humanZ[i] = 100;
        }else if(carType[car]==3){
            humanX[i] = 30*seat;
            humanY[i] = 15;
            humanZ[i] = 120;
        }
    }


    // factor depending on the car type
    public final float getCarScale(int i) {
        if(carType[i]==2){
            return 0.98f;
        }
        if(carType[i]==6){
            return 0.98f;
        }
        if(carType[i]==7){
            return 1.0f;
        }
        return 0.98f;
    }


    /**
     * dPos+1..+4 are front left, front right, rear left and rear right, matching carWheelLevelFL, carWheelLevelFR, carWheelLevelRL and
     * carWheelLevelRR; dPos is not used.
     */
    public void PositionWheels(int i, int dPos) {//PositionWheels
        int yPf = -25;
        int yPr = -25;
        // diff moves every wheel by the same amount as the chassis height carY away from 91 plus carBounceHeight.
        int diff = carY[i]-91-carBounceHeight[i];
        // Only types 1 to 8 have wheel offsets; other types leave the wheel nodes where they were.
        if(carType[i]==1){
            scene.meshes[dPos+1].setTranslation(-79f, yPf+carWheelLevelFL[i]-diff, 186f);
            scene.meshes[dPos+2].setTranslation(79f, yPf+carWheelLevelFR[i]-diff, 186f);
            scene.meshes[dPos+3].setTranslation(-79f, yPr+carWheelLevelRL[i]-diff, -37f);
            scene.meshes[dPos+4].setTranslation(79f, yPr+carWheelLevelRR[i]-diff, -37f);
        }else{
            if(carType[i]==2){
                scene.meshes[dPos+1].setTranslation(-64f, yPf+carWheelLevelFL[i]-diff, 173f);
                scene.meshes[dPos+2].setTranslation(64f, yPf+carWheelLevelFR[i]-diff, 173f);
                scene.meshes[dPos+3].setTranslation(-81f, yPr+carWheelLevelRL[i]-diff, -47f);
                scene.meshes[dPos+4].setTranslation(81f, yPr+carWheelLevelRR[i]-diff, -47f);
            }else{
                if(carType[i]==3){
                    scene.meshes[dPos+1].setTranslation(-78f, yPf+carWheelLevelFL[i]-diff, 186f);
                    scene.meshes[dPos+2].setTranslation(78f, yPf+carWheelLevelFR[i]-diff, 186f);
                    scene.meshes[dPos+3].setTranslation(-79f, yPr+carWheelLevelRL[i]-diff, -34f);
                    scene.meshes[dPos+4].setTranslation(79f, yPr+carWheelLevelRR[i]-diff, -34f);
                }else{
                    if(carType[i]==4){
                        scene.meshes[dPos+1].setTranslation(-75f, yPf+carWheelLevelFL[i]-diff, 175f);
                        scene.meshes[dPos+2].setTranslation(75f, yPf+carWheelLevelFR[i]-diff, 175f);
                        scene.meshes[dPos+3].setTranslation(-77f, yPr+carWheelLevelRL[i]-diff, -44f);
                        scene.meshes[dPos+4].setTranslation(77f, yPr+carWheelLevelRR[i]-diff, -44f);
                    }else{
                        if(carType[i]==5){
                            scene.meshes[dPos+1].setTranslation(-71f, yPf+carWheelLevelFL[i]-diff, 164f);
                            scene.meshes[dPos+2].setTranslation(71f, yPf+carWheelLevelFR[i]-diff, 164f);
                            scene.meshes[dPos+3].setTranslation(-73f, yPr+carWheelLevelRL[i]-diff, -39f);
                            scene.meshes[dPos+4].setTranslation(73f, yPr+carWheelLevelRR[i]-diff, -39f);
                        }else{
                            if(carType[i]==6){
                                scene.meshes[dPos+1].setTranslation(-81f, yPf+carWheelLevelFL[i]-diff, 203f);
                                scene.meshes[dPos+2].setTranslation(81f, yPf+carWheelLevelFR[i]-diff, 203f);
                                scene.meshes[dPos+3].setTranslation(-82f, yPr+carWheelLevelRL[i]-diff, -24f);
                                scene.meshes[dPos+4].setTranslation(82f, yPr+carWheelLevelRR[i]-diff, -24f);
                            }else{
                                if(carType[i]==7){
                                    scene.meshes[dPos+1].setTranslation(-77f, yPf+carWheelLevelFL[i]-diff, 180f);
                                    scene.meshes[dPos+2].setTranslation(77f, yPf+carWheelLevelFR[i]-diff, 180f);
                                    scene.meshes[dPos+3].setTranslation(-79f, yPr+carWheelLevelRL[i]-diff, -39f);
                                    scene.meshes[dPos+4].setTranslation(79f, yPr+carWheelLevelRR[i]-diff, -39f);
                                }else{
                                    if(carType[i]==8){
                                        scene.meshes[dPos+1].setTranslation(-78f, yPf+carWheelLevelFL[i]-diff, 167f);
                                        scene.meshes[dPos+2].setTranslation(78f, yPf+carWheelLevelFR[i]-diff, 167f);
                                        scene.meshes[dPos+3].setTranslation(-78f, yPr+carWheelLevelRL[i]-diff, -49f);
                                        scene.meshes[dPos+4].setTranslation(78f, yPr+carWheelLevelRR[i]-diff, -49f);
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
     * carPos+6 is set only while detailLevel is below 3, and carPos+7 only when nightMode is set and detailLevel is
     * below 2; other car types are left alone.
     */
    public void PositionLights(int i, int carPos) {//PositionLights
        if(carType[i]==1){
            if(detailLevel<3){
                scene.meshes[carPos+6].setTranslation(0f, 20f, 275f);
                scene.meshes[carPos+6].setScale(0.6f, 0.2f, 0.35f);
            }
            if(nightMode){
                if(detailLevel<2){
                    scene.meshes[carPos+7].setTranslation(0f, 5f, -100f);
                    scene.meshes[carPos+7].setScale(0.65f, 0.4f, 0.45f);
                }
            }
        }else if(carType[i]==2){
            if(detailLevel<3){
                scene.meshes[carPos+6].setTranslation(0f, 25f, 255f);
                scene.meshes[carPos+6].setScale(0.8f, 0.2f, 0.45f);
            }
            if(nightMode){
                if(detailLevel<2){
                    scene.meshes[carPos+7].setTranslation(0f, 15f, -110f);
                    scene.meshes[carPos+7].setScale(0.75f, 0.4f, 0.45f);
                }
            }
        }else if(carType[i]==3){
            if(detailLevel<3){
                scene.meshes[carPos+6].setTranslation(0f, -5f, 280f);
                scene.meshes[carPos+6].setScale(0.5f, 0.2f, 0.45f);
            }
            if(nightMode){
                if(detailLevel<2){
                    scene.meshes[carPos+7].setTranslation(0f, 0f, -100f);
                    scene.meshes[carPos+7].setScale(0.65f, 0.4f, 0.45f);
                }
            }
        }else if(carType[i]==4){
            if(detailLevel<3){
                scene.meshes[carPos+6].setTranslation(0f, 20f, 270f);
                scene.meshes[carPos+6].setScale(0.65f, 0.2f, 0.45f);
            }
            if(nightMode){
                if(detailLevel<2){
                    scene.meshes[carPos+7].setTranslation(0f, 5f, -110f);
                    scene.meshes[carPos+7].setScale(0.65f, 0.4f, 0.45f);
                }
            }
        }else if(carType[i]==5){
            if(detailLevel<3){
                scene.meshes[carPos+6].setTranslation(0f, 0f, 210f);
                scene.meshes[carPos+6].setScale(0.5f, 0.2f, 0.45f);
            }
            if(nightMode){
                if(detailLevel<2){
                    scene.meshes[carPos+7].setTranslation(0f, 5f, -75f);
                    scene.meshes[carPos+7].setScale(0.65f, 0.4f, 0.45f);
                }
            }
        }else if(carType[i]==6){
            if(detailLevel<3){
                scene.meshes[carPos+6].setTranslation(0f, 20f, 285f);
                scene.meshes[carPos+6].setScale(0.7f, 0.3f, 0.45f);
            }
            if(nightMode){
                if(detailLevel<2){
                    scene.meshes[carPos+7].setTranslation(0f, 20f, -95f);
                    scene.meshes[carPos+7].setScale(0.7f, 0.4f, 0.45f);
                }
            }
        }else if(carType[i]==7){
            if(detailLevel<3){
                scene.meshes[carPos+6].setTranslation(0f, 20f, 260f);
                scene.meshes[carPos+6].setScale(0.65f, 0.3f, 0.45f);
            }
            if(nightMode){
                if(detailLevel<2){
                    scene.meshes[carPos+7].setTranslation(0f, -5f, -130f);
                    scene.meshes[carPos+7].setScale(0.65f, 0.4f, 0.45f);
                }
            }
        }else{
            if(carType[i]==8){
                if(detailLevel<3){
                    scene.meshes[carPos+6].setTranslation(0f, 15f, 255f);
                    scene.meshes[carPos+6].setScale(0.65f, 0.2f, 0.45f);
                }
                if(nightMode){
                    if(detailLevel<2){
                        scene.meshes[carPos+7].setTranslation(0f, 5f, -120f);
                        scene.meshes[carPos+7].setScale(0.65f, 0.4f, 0.45f);
                    }
                }
            }
        }
    }//end LightPositioning

	
	
	//проверка высоты под четырьмя колесами и столкновений
	public void CheckWheelsLevels(int i)
	{
		
		 // CheckLevel only ever sets blockHit to true, so it must be cleared before the probes.
		 blockHit = false;
		 
		 // First of four probes: two front points 250 ahead at ±25 degrees off carTravelHeading, then two rear
		 // points 100 behind at ±30. The chain stops at the first collision, so later wheels keep
		 // their old heights and wl_x/wl_y hold the probe that hit.
		 int wl_x = (int)(carX[i] + 250.0 * Math.sin((carTravelHeading[i] - 25) * 0.017444445F));
		 int wl_y = (int)(carZ[i] + 250.0 * Math.cos((carTravelHeading[i] - 25) * 0.017444445F));
		 int wheelLevel = CheckLevel(wl_x, wl_y);
         
		 // Higher ground is taken at once, while lower ground is approached by halving: 15 becomes
		 // 8, then 4, then 2.
		 if(carWheelLevelFL[i] <= wheelLevel)
			carWheelLevelFL[i] = wheelLevel;
		 else
		    carWheelLevelFL[i] -= carWheelLevelFL[i] >> 1;
		 // Collision spin is half the speed plus 5, so speed 40 gives 25. Its sign depends on
		 // which side the probe hit.
		 if(blockHit)
		    carYawRate[i] = Math.abs(carSpeed[i] >> 1) + 5;
		 else{ 
		     wl_x = (int)(carX[i] + 250.0 * Math.sin((carTravelHeading[i] + 25) * 0.017444445F));
		     wl_y = (int)(carZ[i] + 250.0 * Math.cos((carTravelHeading[i] + 25) * 0.017444445F));
		 	 wheelLevel = CheckLevel(wl_x, wl_y);
		     if(carWheelLevelFR[i] <= wheelLevel)
		        carWheelLevelFR[i] = wheelLevel;
		     else
			    carWheelLevelFR[i] -= carWheelLevelFR[i] >> 1;
		     if(blockHit)
		        carYawRate[i] = -Math.abs(carSpeed[i] >> 1) - 5;
		     else{ 
		    	 wl_x = (int)(carX[i] - 100.0 * Math.sin((carTravelHeading[i] + 30) * 0.017444445F));
		    	 wl_y = (int)(carZ[i] - 100.0 * Math.cos((carTravelHeading[i] + 30) * 0.017444445F));
		    	 wheelLevel = CheckLevel(wl_x, wl_y);
		         if(carWheelLevelRL[i] <= wheelLevel){
		    		 if(carWheelLevelRL[i] < wheelLevel)
		                if(carBounceVel[i] == 0){
		                   carBounceVel[i] = TextRenderer.abs(carSpeed[i]) >> 2;
		    		       carBounceHeight[i] = 1;
		                }
		            carWheelLevelRL[i] = wheelLevel;
		         }else{
		             carWheelLevelRL[i] -= carWheelLevelRL[i] >> 1;
		         }
		         if(blockHit){
		            carYawRate[i] = -Math.abs(carSpeed[i] >> 1) - 5;
		         }else{
		        	 wl_x = (int)(carX[i] - 100.0 * Math.sin((carTravelHeading[i] - 30) * 0.017444445F));
		        	 wl_y = (int)(carZ[i] - 100.0 * Math.cos((carTravelHeading[i] - 30) * 0.017444445F));
		        	 wheelLevel = CheckLevel(wl_x, wl_y);
		             if(carWheelLevelRR[i] <= wheelLevel){
			    		 if(carWheelLevelRR[i] < wheelLevel)
			                if(carBounceVel[i] == 0){
			                   carBounceVel[i] = TextRenderer.abs(carSpeed[i]) >> 2;
			    		       carBounceHeight[i] = 1;
			                }
			            carWheelLevelRR[i] = wheelLevel;
			         }else{
			             carWheelLevelRR[i] -= carWheelLevelRR[i] >> 1;
			         }
		             if(blockHit)
		                carYawRate[i] = Math.abs(carSpeed[i] >> 1) + 5;
		        }
		    }	
	     }
		if(blockHit){ //результат: столкновение с объектом
		    blockHit = false;
			carX[i] += blockPushX;
		    carZ[i] += blockPushZ;
		    // The damage vector runs from the probe that hit to a point 80 ahead along carHeading,
		    // scaled by 4/3.
		    int carTargetX = carX[i] + (int)(Math.sin(0.017444445F * carHeading[i]) * 80.0);
		    int carTargetY = carZ[i] + (int)(Math.cos(0.017444445F * carHeading[i]) * 80.0);
	        Damage(i, ((wl_x - carTargetX) << 2) / 3, -((wl_y - carTargetY) << 2) / 3, 100 + (carSpeed[i] >> 4), carSpeed[i] >> 4);
			// Speed drops by a quarter, 40 to 30, and the smoothed heading snaps to the real one.
			carSpeed[i] -= carSpeed[i] >> 2;
			carTravelHeading[i] = carHeading[i];
			// throttleStep steps one unit toward zero per collision.
			if(throttleStep > 0)
	   		   throttleStep--;
	   		if(throttleStep < 0)
	   		   throttleStep++;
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
        if(cellX < mapOffset || cellY < mapOffset || cellX > gridSize - mapOffset - 1 || cellY > gridSize - mapOffset - 1){
        	blockHit = CheckBlock(0, 0, 1595, 1595, x, y);
            return 15;
        }int cellType;
        if((cellType = mapCellAt(cellX, cellY)) == 1){
             int roadType;
             if((roadType = roadShapeAt(cellX, cellY)) == 1){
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
            blockHit = CheckBlock(-50, -50, 1595 + 50, 1595 + 50, x, y);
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
           blockPushX = 0;
           blockPushZ = 0;
           // The point is pushed out along the axis where it lies farther from the centre, to the
           // nearer edge on that side, and the other push component is zeroed. On a miss blockPushX and
           // blockPushZ keep their previous values.
           if(Math.abs(dx) > Math.abs(dy)){
              if(dx > 0)
                 blockPushX = right - x;
              else
                 blockPushX = left - x;
           }else
           if(dy > 0)
              blockPushZ = bottom - y;
           else
              blockPushZ = top - y;
           return true;
        }
        return false;
  }

	
	
	
	//физика машины
	public void HandleCarVars(int i)
	{
		  if(carHitCooldown[i] > 0)
	          carHitCooldown[i]--;
		  
	      if(carSteer[i] > 25)
	         carSteer[i] = 25;
	      else
		  if(carSteer[i] < -25)
		     carSteer[i] = -25;
		  
	      if((carBounceHeight[i] < 2) && ((carSpeed[i] > 1 || carSpeed[i] < -1) && (carRideHeight[i] > 3 || carDamageLevel[i] > 5)))
	      {
	         int load = carRideHeight[i] + carDamageLevel[i];
	         int shake = (carSpeed[i] * ((textRenderer.randomInt(load) - (load >> 1)))) >> 7;
	         if(carCellType[i] == 1)
	            carSpeed[i] -= (carSpeed[i] * carRideHeight[i]) >> 9;
	         else{
	            carYawRate[i] += shake >> 1;
	            carSpeed[i] -= (carSpeed[i] * carRideHeight[i]) >> 7;
	        }
	        carPitch[i] += shake;
	        carRoll[i] += shake;
	    }
	    carBrakeTicks[i] -= TextRenderer.sign(carBrakeTicks[i]);
		int grip = ((carSpeed[i] >> 3) + carBrakeTicks[i] + TextRenderer.sign(carSpeed[i]));
		if(grip < -8)
			grip = -8;
        else   
		if(grip > 8)
			grip = 8;
		// grip is clamped to -8..8 and then scaled by steering over 16, so full lock 25 with grip
		// 8 gives 12.
		grip = (carSteer[i] * grip) >> 4;
        // The damping term shrinks as speed grows: at speed 0 it is twice carYawRate, at speed 96 half
        // of it.
        int turn = (grip - ((carYawRate[i] << 6) / ((Math.abs(carSpeed[i]) + 32))));
        carYawRate[i] += turn;
        carYawRate[i] -= TextRenderer.sign(carYawRate[i] >> 1);
        carHeading[i] += (carYawRate[i] >> 2) + TextRenderer.sign(carSteer[i] * carSpeed[i]);
        // carTravelHeading closes 1/(carHeadingLag+1) of the gap to carHeading each frame, so carHeadingLag = 0 snaps it.
        carTravelHeading[i] += (carHeading[i] - carTravelHeading[i]) / (carHeadingLag[i] + 1);
        carTravelHeading[i] += TextRenderer.sign(((carHeading[i] - carTravelHeading[i])));
		if(carBrakeTicks[i] > 0){
			carSpeed[i] -= (carSpeed[i] >> (4 + carBrakeTicks[i])) / (Math.abs((carHeading[i] - carTravelHeading[i]) >> 2) + 1);
        }else
            carSpeed[i] -= carSpeed[i] >> 4;
        advanceCar(i);
        // Uses the same nearest-cell rounding as CheckLevel.
        carCellX[i] = (carX[i] + 797) / 1595;
        carCellZ[i] = (carZ[i] + 797) / 1595;
        int delta;
        carWheelAngle[i] += carSpeed[i];
        if(carWheelAngle[i] > 360)
           carWheelAngle[i] -= 360;
        int dir = TextRenderer.sign(carSpeed[i]);
        delta = dir * (carTravelHeading[i] - carHeading[i]);
        delta -= carRoll[i];
        carRoll[i] += (delta >> 1) - TextRenderer.sign(carRoll[i]);
        if(carRoll[i] > 8 || carRoll[i] < -8){
           carSpeed[i] -= carSpeed[i] >> 5;
           carRoll[i] = TextRenderer.sign(carRoll[i]) << 3;
        }
        if(carBounceHeight[i] < 2){
           delta = ((carSpeed[i] - lastSpeed) >> 1) - carPitch[i];
           carPitch[i] += (delta >> 1) - TextRenderer.sign(carPitch[i]);
        }
        if(carPitch[i] > 20 || carPitch[i] < -20)
           carPitch[i] = 20 * TextRenderer.sign(carPitch[i]);
	}

	
	
	//посадить персонажа на машину игрока
	public final void seatHumanOnCar(int i, boolean behind)
	{
		// Character i's node sits at index 100 + i in scene.meshes.
		int node = 100 + i;
		// An M3G node can have only one parent, so it is detached from scene.world before being added
		// to the car group, where it then moves with the car.
		if(scene.meshes[node] != null)
			scene.world.removeChild(scene.meshes[node]);
		carBody[playerCar].addChild(scene.meshes[node]);
		// The rider is hidden when carType of the player car exceeds 3.
		if(carType[playerCar] > 3)
			scene.meshes[node].setRenderingEnable(false);
		if(behind){
			humanState[i] = HUMAN_RIDING_BEHIND;
			humanMoveMode[i] = MOVE_RIDE_BEHIND;
			return;
		}
		humanState[i] = HUMAN_IN_CAR;
		humanMoveMode[i] = MOVE_SEATED;
	}

	
	
	//снять персонажа с машины игрока
	public final void dropHumanFromCar(int i)
	{
		int node = 100 + i;
		// Reverse of seatHumanOnCar(): the node returns to scene.world, is shown again and starts in jump mode MOVE_JUMP
		// as state HUMAN_LEAVING_CAR.
		carBody[playerCar].removeChild(scene.meshes[node]);
		scene.world.addChild(scene.meshes[node]);
		scene.meshes[node].setRenderingEnable(true);
		humanMoveMode[i] = MOVE_JUMP;
		humanState[i] = HUMAN_LEAVING_CAR;
	}

	
	
	//поведение и анимация персонажа
	public final void controlHuman(int i)
	{
		int dx = 0;
		int dy = 0;
		carHeadingSin[playerCar] = (float)Math.sin(carHeading[playerCar] * 0.017444445F);
		carHeadingCos[playerCar] = (float)Math.cos(carHeading[playerCar] * 0.017444445F);
		//с какой стороны от машины находится персонаж
		int side = TextRenderer.sign((int)((humanX[i] - carX[playerCar]) * carHeadingCos[playerCar] - (humanZ[i] - carZ[playerCar]) * carHeadingSin[playerCar]));
		if(humanState[i] == HUMAN_DODGING){
			// A dodging character (HUMAN_DODGING) heads 797 sideways from the car. HUMAN_LEAVING_CAR and HUMAN_APPROACHING aim 150 to the
			// side, and HUMAN_BOARDING aims 35 to the side and 100 ahead.
			humanTargetX[i] = carX[playerCar] + (int)(carHeadingCos[playerCar] * 797.0F) * side;
			humanTargetZ[i] = carZ[playerCar] - (int)(carHeadingSin[playerCar] * 797.0F) * side;
		}else if(humanState[i] != HUMAN_LEAVING_CAR && humanState[i] != HUMAN_APPROACHING){
			if(humanState[i] == HUMAN_BOARDING){
				humanTargetX[i] = carX[playerCar] + (int)(carHeadingCos[playerCar] * 35.0F) + (int)(carHeadingSin[playerCar] * 100.0F);
				humanTargetZ[i] = carZ[playerCar] - (int)(carHeadingSin[playerCar] * 35.0F) + (int)(carHeadingCos[playerCar] * 100.0F);
			}else if(humanState[i] == HUMAN_IN_CAR || humanState[i] == HUMAN_LANDED || humanState[i] == HUMAN_RETURNING || humanState[i] == HUMAN_WAITING || humanState[i] == HUMAN_ARRIVED){
				humanTargetX[i] = destinationX;
				humanTargetZ[i] = destinationZ;
			}
		}else{
			humanTargetX[i] = carX[playerCar] + (int)(carHeadingCos[playerCar] * 150.0F) * side;
			humanTargetZ[i] = carZ[playerCar] - (int)(carHeadingSin[playerCar] * 150.0F) * side;
		}
		if(humanState[i] != HUMAN_RIDING_BEHIND){
			if(humanState[i] == HUMAN_IN_CAR){
				// A passenger's distance is measured from the car, because it travels with it.
				dx = humanTargetX[i] - carX[playerCar];
				dy = humanTargetZ[i] - carZ[playerCar];
			}else{
				dx = humanTargetX[i] - humanX[i];
				dy = humanTargetZ[i] - humanZ[i];
			}
			humanGoalDist = TextRenderer.isqrt((long)(dx * dx + dy * dy));
		}
		if(humanState[i] == HUMAN_APPROACHING){
			humanMoveMode[i] = MOVE_WALK;
			int carDx = humanX[i] - carX[playerCar];
			int carDy = humanZ[i] - carZ[playerCar];
			int carDist = TextRenderer.isqrt((long)(carDx * carDx + carDy * carDy));
			// Waiting beside the car gives up when the car's speed is beyond ±10 or it is more
			// than 797 away.
			if(carSpeed[playerCar] > 10 || carSpeed[playerCar] < -10 || carDist > 797)
				humanState[i] = HUMAN_RETURNING;
			if(humanGoalDist < 28){
				humanState[i] = HUMAN_BOARDING;
				humanVerticalSpeed[i] = 60;
				calcNewDelivery();
			}
		}else if(humanState[i] == HUMAN_WAITING){
			humanMoveMode[i] = MOVE_WALK;
			int carDx = humanX[i] - carX[playerCar];
			int carDy = humanZ[i] - carZ[playerCar];
			int carDist = TextRenderer.isqrt((long)(carDx * carDx + carDy * carDy));
			if(carDist < 298){
				if(carSpeed[playerCar] < 10 && carSpeed[playerCar] > -10){
					humanState[i] = HUMAN_APPROACHING;
				}else{
					// The previous state is saved so it can be resumed once the target is more
					// than 498 away.
					humanPrevState[i] = humanState[i];
					humanState[i] = HUMAN_DODGING;
				}
			}
		}else if(humanState[i] == HUMAN_RETURNING){
			humanMoveMode[i] = MOVE_WALK;
			if(humanGoalDist < 25)
				humanState[i] = HUMAN_WAITING;
		}else if(humanState[i] == HUMAN_DODGING){
			humanMoveMode[i] = MOVE_WALK;
			if(humanGoalDist > 498)
				humanState[i] = humanPrevState[i];
		}else if(humanState[i] == HUMAN_LANDED){
			humanMoveMode[i] = MOVE_WALK;
			if(humanGoalDist < 25)
				humanState[i] = HUMAN_ARRIVED;
		}else if(humanState[i] != HUMAN_BOARDING && humanState[i] != HUMAN_LEAVING_CAR){
			if(humanState[i] == HUMAN_IN_CAR){
				humanMoveMode[i] = MOVE_SEATED;
				// Drop-off needs the car within 398 of destinationX/destinationZ and slower than 10. The rider is
				// scored, detached and launched with upward speed 60 from height 130 at the car's
				// position.
				if(humanGoalDist < 398 && carSpeed[playerCar] < 10 && carSpeed[playerCar] > -10){
					rateDelivery();
					dropHumanFromCar(i);
					humanVerticalSpeed[i] = 60;
					humanX[i] = carX[playerCar];
					humanY[i] = 130;
					humanZ[i] = carZ[playerCar];
					humanTargetX[i] = carX[playerCar] + (int)(carHeadingCos[playerCar] * 150.0F) * side;
					humanTargetZ[i] = carZ[playerCar] - (int)(carHeadingSin[playerCar] * 150.0F) * side;
					dx = humanTargetX[i] - humanX[i];
					dy = humanTargetZ[i] - humanZ[i];
				}
			}else if(humanState[i] == HUMAN_ARRIVED){
				humanMoveMode[i] = MOVE_STAND;
				int carDx = humanX[i] - carX[playerCar];
				int carDy = humanZ[i] - carZ[playerCar];
				int carDist = TextRenderer.isqrt((long)carDx * carDx + (long)carDy * carDy);
				if(!pickupPending)
					newPassenger(i);
				// Beyond 1595 from the car, the character is replaced by a fresh one waiting at
				// destinationX/destinationZ.
				if(carDist > 1595){
					LoadHuman(1, "/data/acc/human/human_0" + (textRenderer.randomInt(7) + 1));
					textRenderer.startScreen();
					humanState[i] = HUMAN_WAITING;
					humanX[i] = destinationX;
					humanZ[i] = destinationZ;
				}
				if(carDist < 398 && (carSpeed[playerCar] > 5 || carSpeed[playerCar] < -5)){
					humanPrevState[i] = humanState[i];
					humanState[i] = HUMAN_DODGING;
				}
			}
		}else{
			humanMoveMode[i] = MOVE_JUMP;
			// Height 130 is ground level. Landing from HUMAN_BOARDING boards the car, and landing from HUMAN_LEAVING_CAR
			// becomes HUMAN_LANDED.
			if(humanY[i] < 130){
				if(humanState[i] == HUMAN_BOARDING)
					seatHumanOnCar(i, false);
				if(humanState[i] == HUMAN_LEAVING_CAR)
					humanState[i] = HUMAN_LANDED;
				humanY[i] = 130;
				humanVerticalSpeed[i] = 0;
			}
		}
		if(humanMoveMode[i] == MOVE_WALK){
			humanAngle[i] = (int)TextRenderer.angleDeg((float)dy, (float)dx);
			// Walking speed is a quarter of the distance plus 1, capped at 40, so 100 away gives
			// 26.
			humanSpeed[i] = (humanGoalDist >> 2) + 1;
			if(humanSpeed[i] > 40)
				humanSpeed[i] = 40;
			humanX[i] += (int)(humanSpeed[i] * Math.sin(humanAngle[i] * 0.017444445F));
			humanZ[i] += (int)(humanSpeed[i] * Math.cos(humanAngle[i] * 0.017444445F));
			// Gravity is 8 per frame while walking. Above speed 5 the character hops, rebounding
			// at twice its speed capped at 15.
			humanVerticalSpeed[i] -= 8;
			humanY[i] += humanVerticalSpeed[i];
			if(humanSpeed[i] > 5){
				if(humanY[i] < 130){
					humanY[i] = 130;
					humanVerticalSpeed[i] = humanSpeed[i] << 1;
					if(humanVerticalSpeed[i] > 15)
						humanVerticalSpeed[i] = 15;
					humanFrame[i]++;
					if(humanFrame[i] > 2)
						humanFrame[i] = 1;
					int angleDiff;
					if((angleDiff = TextRenderer.wrap(cameraHeading, 360) - TextRenderer.wrap(humanAngle[i], 360)) <= -90 && angleDiff >= -90)
						SetHumanFrame(i, humanFrame[i] + 4);
					else
						SetHumanFrame(i, humanFrame[i]);
				}
			}else{
				humanWalkCounter[i] += humanSpeed[i];
				humanY[i] = 130;
				if(humanWalkCounter[i] > 20){
					humanWalkCounter[i] = 0;
					humanFrame[i]++;
					if(humanFrame[i] > 2)
						humanFrame[i] = 1;
					SetHumanFrame(i, humanFrame[i]);
				}
			}
		}else if(humanMoveMode[i] == MOVE_JUMP){
			humanSpeed[i] = 0;
			humanVerticalSpeed[i] -= 16;
			humanY[i] += humanVerticalSpeed[i];
			// In mode MOVE_JUMP the character covers half the remaining distance each frame: 150 left,
			// then 75, then 38.
			humanX[i] += dx >> 1;
			humanZ[i] += dy >> 1;
			humanFrame[i] = 5;
			SetHumanFrame(i, humanFrame[i]);
		}
		if(humanMoveMode[i] == MOVE_SEATED){
			PositionHumanOnCar(i, playerCar, 1);
			humanSpeed[i] = 0;
			humanVerticalSpeed[i] = 0;
			humanFrame[i] = 3;
			SetHumanFrame(i, humanFrame[i]);
		}
		if(humanMoveMode[i] == MOVE_RIDE_BEHIND){
			PositionHumanOnCar(i, playerCar, -1);
			humanSpeed[i] = 0;
			humanVerticalSpeed[i] = 0;
			if(carType[playerCar] == 1){
				humanWalkCounter[i] += TextRenderer.abs(carSpeed[playerCar]);
				// Riding behind, the frame advances after every 200 units of accumulated speed.
				if(humanWalkCounter[i] > 200){
					humanWalkCounter[i] -= 200;
					humanFrame[i]++;
					if(humanFrame[i] > 2)
						humanFrame[i] = 1;
					SetHumanFrame(i, humanFrame[i] + 2);
					return;
				}
			}else{
				humanFrame[i] = 3;
				SetHumanFrame(i, humanFrame[i]);
			}
		}
	}

	
	
	//оценка поездки по таймеру и начисление очков
	public final void rateDelivery()
	{
		// A lower ratio is better. With timeLeftAtPickup - timeLeft = 20 and deliveryDistance = 1024, the ratio is 2000 / 33 = 60,
		// rated Good, adding 500 + 32 to score.
		int ratio = 100 * (timeLeftAtPickup - timeLeft) / ((deliveryDistance >> 5) + 1);
		System.out.println("dClock:" + ratio + " / " + deliveryDistance);
		if(ratio < 65){
			System.out.println("Good!!");
			showBanner(langText[50], textRenderer.screenWidth << 1);
			score += 500 + (deliveryDistance >> 5);
		}else if(ratio < 80){
			System.out.println("Medium!!");
			showBanner(langText[51], textRenderer.screenWidth << 1);
			score += 250 + (deliveryDistance >> 5);
		}else{
			System.out.println("Poor!!");
			showBanner(langText[52], textRenderer.screenWidth << 1);
			score += 125 + (deliveryDistance >> 5);
		}
		updateScoreText();
		deliveriesThisRound++;
		// announceRoundComplete() runs once deliveriesThisRound exceeds roundNumber / 4 + 1.
		if(deliveriesThisRound > roundNumber / 4 + 1)
			announceRoundComplete();
	}


        public final void calcNewDelivery() {
                int row;
                int col;
                int dx;
                int dz;
                int dist;

                pickupPending = false;
                System.out.println("CalcNewDelivery");
                dist = 0;
                row = 0;
                col = 0;

                // pick random road cells until one is far enough from the previous target
                do {
                        do {
                                System.out.println("Searching NewDelivery");
                                dx = textRenderer.randomInt(mapSize) + 2;
                                dz = textRenderer.randomInt(mapSize) + 2;
                                // Measured from the previous target, because destinationX and
                                // destinationZ are only overwritten after both loops end.
                                row = destinationX - dx * 1595;
                                col = destinationZ - dz * 1595;
                        } while(tileMap[dx][dz] != 1);

                        dist = TextRenderer.isqrt((long)(row * row + col * col));
                } while(dist < 3190);

                // Converts a cell to world units at 398 past the cell corner, about a quarter of
                // 1595; cell (5, 7) gives (8373, 11563).
                destinationX = (dx * 1595 + 398);
                destinationZ = (dz * 1595 + 398);
                scene.meshes[106].setTranslation(destinationX, 46F, destinationZ);
                deliveryDistance = dist;
                // Adds time for the distance and takes away an eighth of the time left. With dist
                // 3190, round 0, difficulty 2 and no time left: (3190 - 5) / 45 = 70.
                timeLeft += (deliveryDistance - (roundNumber + 1) * 5) / (25 + difficulty * 10) - (timeLeft >> 3);
                timeLeftAtPickup = timeLeft;
                System.out.println("CalcNewDelivery:" + destinationX + "," + destinationZ);
        }


        public final void newPassenger(int carIdx) {
                int cx;
                int cy;
                int dx;
                int dz;
                int distSq;

                pickupPending = true;
                distSq = 0;
                cx = 0;
                cy = 0;
                do {
                        do {
                                System.out.println("Searching NewPassenger");
                                cx = textRenderer.randomInt(mapSize) + 2;
                                cy = textRenderer.randomInt(mapSize) + 2;
                                dx = destinationX - cx * 1595;
                                dz = destinationZ - cy * 1595;
                        } while(tileMap[cx][cy] != 1);

                        distSq = TextRenderer.isqrt((long)(dx * dx + dz * dz));
                } while(distSq < 6380);

                System.out.println("DistanceVal:" + distSq);
                timeLeft += (distSq - (roundNumber + 1) * 5) / (25 + difficulty * 10) - (timeLeft >> 3);
                destinationX = (cx * 1595 + 398);
                destinationZ = (cy * 1595 + 398);
                scene.meshes[106].setTranslation(destinationX, 46F, destinationZ);
                // HUMAN_ARRIVED is 5, so this slot is marked as having no target.
                humanState[carIdx] = HUMAN_ARRIVED;
        }


        public final void controlCar(int iCar, boolean isAI) {
                if(isAI)
                        ControlCarCPU(iCar);
                else
                        ControlCarHum(iCar);
        }


        public void CarAI(int idx) {
                int angleDiff;

                if(carCellX[idx] != carRouteCellX[idx] || carCellZ[idx] != carRouteCellZ[idx]) {
                        carCellType[idx] = mapCellAt(carCellX[idx], carCellZ[idx]);
                        chooseNextRoadCell(idx);
                }
                angleDiff = ((int)TextRenderer.angleDeg((float)(carZ[idx] - carWaypointZ[idx]), (float)(carX[idx] - carWaypointX[idx])) - TextRenderer.wrap(carHeading[idx], 360));
                // Folds the heading difference toward the -180..180 range before it is used for
                // steering.
                if(angleDiff < -180) angleDiff = 360 + angleDiff;
                else if(angleDiff > 180) angleDiff -= 360;

                carAiState[idx] = 1;
                if(angleDiff > -10 && angleDiff < 10) {
                        // Inside plus or minus 10 degrees the gain is 4/5, so steer stays within
                        // plus or minus 7 and needs no clamp.
                        carSteer[idx] = (angleDiff << 2) / 5;
                } else {
                        // Right turns use a 4/5 gain and left turns 6/5. A difference of 30 gives
                        // 24, and -30 gives -36, which the clamp cuts to -35.
                        if(angleDiff > 0) carSteer[idx] = angleDiff * 4 / 5;
                        else carSteer[idx] = angleDiff * 6 / 5;

                        if(carSteer[idx] < -35) carSteer[idx] = -35;
                        else if(carSteer[idx] > 35) carSteer[idx] = 35;
                }

                if(CheckCarAhead(idx) > -1) {
                        carAiState[idx] = 2;
                        carBrakeLight[idx] = 15;
                        // A blocked car lights its brake light at 15, loses an eighth of its speed and
                        // flashes its headlights unless they are already flashing.
                        carSpeed[idx] -= carSpeed[idx] >> 3;
                        if(carHeadlightFlash[idx] < 1) carHeadlightFlash[idx] = 10;
                }
        }


        public void ControlCarCPU(int idx) {
                // lastSpeed keeps the speed from before this frame's change.
                lastSpeed = carSpeed[idx];
                // Acceleration is held off while the cooldown counts down and starts once it is
                // below 0. Full lock (35) cuts the push from 7 to 3.
                if(carAccelDelay[idx] < 0) carSpeed[idx] += 7 - (Math.abs(carSteer[idx]) >> 3);
                else carAccelDelay[idx]--;
                // Drag of a sixteenth per frame; going straight, speed levels off near 112, where
                // the push of 7 equals speed / 16.
                carSpeed[idx] -= carSpeed[idx] >> 4;
                carHeadingLag[idx] = Math.abs(carSpeed[idx]) / 30;
                HandleCarVars(idx);
        }


        public int CheckCarAhead(int selCar) {
                int dx;
                int dz;
                int tx;
                int tz;
                int dx_dst;

                // The probe point lies 398 units from the car along the negative of carTravelSin and carTravelCos.
                dx = (int)(carX[selCar] - carTravelSin[selCar] * 398F);
                dz = (int)(carZ[selCar] - carTravelCos[selCar] * 398F);
                for(int i = 0; i < maxCars; i++) {
                        if(selCar == i) continue;
                        tx = carX[i] - dx;
                        tz = carZ[i] - dz;
                        // 62500 is 250 squared. The first other car inside that radius is
                        // returned, -1 if none, and the car never matches itself.
                        if((dx_dst = tx * tx + tz * tz) < 62500) return i;
                }

                return -1;
        }


        public void HandleCar(int idx, boolean isAI) {
                int offset;

                if(!isAI) {
                        if(carCellX[idx] != carRouteCellX[idx] || carCellZ[idx] != carRouteCellZ[idx]) {
                                carCellType[idx] = mapCellAt(carCellX[idx], carCellZ[idx]);
                        }
                        // Human cars make smoke only in phases below 2, with no cooldown, at a
                        // speed beyond plus or minus 2, and with a large tilt or roll, or any tilt
                        // while carCellType is not 1.
                        if(detailLevel < 2 && throttleCooldown == 0 && (carSpeed[idx] < -2 || carSpeed[idx] > 2)
                           && (carRoll[idx] < -7 || carRoll[idx] > 7 || carPitch[idx] < -3 || carPitch[idx] > 3 || carRoll[idx] != 0 && carCellType[idx] != 1)) {
                                int smokeOffset = 50 * TextRenderer.sign(carSpeed[idx]);
                                PlaceSmk((int)(carX[idx] + carTravelSin[idx] * smokeOffset), carY[idx], (int)(carZ[idx] + carTravelCos[idx] * smokeOffset), carHeading[idx], carSpeed[idx] >> 1);
                        }
                } else {
                        CarAI(idx);
                        if(cellNode[carCellX[idx]][carCellZ[idx]] == 0 && tryRespawnCarAhead(idx)) randomizeCarColor(idx);
                }
                int dx = Math.abs(carX[idx] - cameraX);
                int dz = Math.abs(carZ[idx] - cameraZ);
                carCameraDistSq[idx] = dx * dx + dz * dz;
                carRideHeight[idx] = 0;

                // 10176100 is 3190 squared: cars beyond two cells from the player are hidden and
                // skip all transform work.
                if(carCameraDistSq[idx] < 10176100) {
                        // Each car owns nine consecutive scene slots starting at 150 + idx * 9;
                        // car 2 uses 168 to 176. Slots 1 to 4 are wheels, 6 is the brake light and 7
                        // and 8 are the headlights, toggled while they flash.
                        offset = 150 + idx * 9;
                        // The brake light fades by 4 per frame and is clamped at 0, so a value of 15
                        // lasts four frames.
                        if(carBrakeLight[idx] > 0) carBrakeLight[idx] -= 4;
                        if(carBrakeLight[idx] < 0) carBrakeLight[idx] = 0;
                        if(detailLevel < 3) {
                                scene.meshes[offset + 6].setRenderingEnable((carBrakeLight[idx] != 0 || nightMode) && carBacklightBroken[idx] == 0);
                                // Below 15 the colour leans red (100 + h*8, h*4, h*2); from 15 up
                                // all three channels are h*8, which is 120 at 15.
                                if(carBrakeLight[idx] < 15)
                                        setMaterialColor(offset + 6, 100 + (carBrakeLight[idx] << 3), carBrakeLight[idx] << 2, carBrakeLight[idx] << 1);
                                else
                                        setMaterialColor(offset + 6, carBrakeLight[idx] << 3, carBrakeLight[idx] << 3, carBrakeLight[idx] << 3);
                        }
                        if(carBounceHeight[idx] > 0) {
                                carBounceHeight[idx] += carBounceVel[idx];
                                // Each frame the height grows by the velocity, then the velocity
                                // drops by 10.
                                carBounceVel[idx] -= 10;
                                carPitch[idx] = TextRenderer.sign(carBounceVel[idx] >> 3) << 3;
                        }
                        if(carBounceHeight[idx] <= 0) {
                                // On landing a quarter of the velocity is reflected upward.
                                // Setting height to 1 keeps the bounce branch running next frame
                                // until the value from TextRenderer.abs falls below 10.
                                carBounceVel[idx] = -(carBounceVel[idx] >> 2);
                                if(TextRenderer.abs(carBounceVel[idx]) < 10) {
                                        carBounceHeight[idx] = 0;
                                        carBounceVel[idx] = 0;
                                } else {
                                        carBounceHeight[idx] = 1;
                                }
                        }
                        carRoot[idx].setTranslation(carX[idx], carY[idx], carZ[idx]);
                        setOrientationSafe(carRoot[idx], carHeading[idx], 0.0F, 1.0F, 0.0F);
                        scene.meshes[offset + 5].setTranslation(15F * carTravelSin[idx], -47 + carRideHeight[idx], 75F + (float)(0.27 * carTravelCos[idx]));
                        scene.meshes[offset + 5].setScale(0.14F * (5F + Math.abs(carTravelSin[idx])), 0.9F, 0.25F * (5F + Math.abs(carTravelCos[idx])));

                        // 5716881 is 2391 squared, about one and a half cells; past that the four
                        // wheel nodes are hidden.
                        if(carCameraDistSq[idx] < 5716881) {
                                if(idx == playerCar) CheckWheelsLevels(idx);
                                else carWheelLevelFL[idx] = carWheelLevelFR[idx] = carWheelLevelRL[idx] = carWheelLevelRR[idx] = 0;
                                for( int i = 1; i <= 4; i++) scene.meshes[offset + i].setRenderingEnable(true);
                                // 2544025 is 1595 squared, so wheel spin and steering are only
                                // drawn within one cell.
                                if(carCameraDistSq[idx] < 2544025 && detailLevel < 3) {
                                        scene.meshes[offset + 1].setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                                        scene.meshes[offset + 2].setOrientation(180F, 0.0F, 1.0F, 0.0F);
                                        scene.meshes[offset + 3].setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                                        scene.meshes[offset + 4].setOrientation(180F, 0.0F, 1.0F, 0.0F);
                                        if(carWheelAngle[idx] != 0) {
                                                scene.meshes[offset + 1].postRotate(-carWheelAngle[idx], 1.0F, 0.0F, 0.0F);
                                                scene.meshes[offset + 2].postRotate(carWheelAngle[idx], 1.0F, 0.0F, 0.0F);
                                                scene.meshes[offset + 3].postRotate(-carWheelAngle[idx], 1.0F, 0.0F, 0.0F);
                                                scene.meshes[offset + 4].postRotate(carWheelAngle[idx], 1.0F, 0.0F, 0.0F);
                                        }
                                        if(carSteer[idx] != 0) {
                                                scene.meshes[offset + 3].postRotate(carSteer[idx], 0.0F, (float)Math.cos(0.017444445F * carWheelAngle[idx]), (float)Math.sin(0.017444445F * carWheelAngle[idx]));
                                                scene.meshes[offset + 4].postRotate(carSteer[idx], 0.0F, (float)Math.cos(0.017444445F * carWheelAngle[idx]), -(float)Math.sin(0.017444445F * carWheelAngle[idx]));
                                        }
                                }
                                if(idx == playerCar) {
                                        PositionChassis(idx, offset);
                                        PositionWheels(idx, offset);
                                }
                                if(detailLevel < 3 && nightMode && carHeadlightFlash[idx] > 0) {
                                        carHeadlightFlash[idx]--;
                                        // While the timer is above 1 the front-light slots follow the
                                        // flag from TextRenderer.wrap. On its last frame both are forced on.
                                        if(carHeadlightFlash[idx] > 1) {
                                                boolean smkFlag = TextRenderer.wrap(carHeadlightFlash[idx], 4) > 1;

                                                if(detailLevel < 2) scene.meshes[offset + 7].setRenderingEnable(smkFlag);
                                                scene.meshes[offset + 8].setRenderingEnable(smkFlag);
                                        } else {
                                                if(detailLevel < 2) scene.meshes[offset + 7].setRenderingEnable(true);
                                                scene.meshes[offset + 8].setRenderingEnable(true);
                                        }
                                }
                        } else {
                                for(int i = 1; i <= 4; i++) scene.meshes[offset + i].setRenderingEnable(false);
                        }
                        carBody[idx].setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                        carBody[idx].postRotate(carRoll[idx], 0.0F, 0.0F, 1.0F);
                        carBody[idx].postRotate(carPitch[idx] >> 1, 1.0F, 0.0F, 0.0F);
                        carBody[idx].setTranslation(0.0F, carBounceHeight[idx], 0.0F);

                        carRoot[idx].setRenderingEnable(true);
                } else {
                        carRoot[idx].setRenderingEnable(false);
                }
        }


        public final String getSetting(int offset) {
                return TextRenderer.fieldOf(settings, offset, '#');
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
                        settings = settings + " ";
                        oldLen = settings.length();
                        newLen = settingOffset + settingString.length();
                }
                settings = settings.substring(0, settingOffset) + settingString + settings.substring(newLen, settings.length());
        }


        public final void buildSettings() {
                String tmpStr = null;

                // The four options sit in 5-character fields at 0 to 35. "#" + value + "  " fits
                // one or two digits; a three-digit value would overwrite the next field's '#'.
                setSetting(0, "#" + scene.detailLevel + "  ");
                setSetting(5, "#" + difficulty + "  ");
                setSetting(10, "#" + sound.soundVolume + "  ");
                setSetting(15, "#" + unlockedCarCount + "  ");
                setSetting(20, "#F");
                setSetting(25, "#F");
                setSetting(30, "#F");
                setSetting(35, "#F");
                for(int slot = 0; slot < 10; slot++) {
                        // Each high-score entry takes 11 characters from 40 + slot * 11: "#" plus
                        // 3 name characters, then "#" plus 6 digits. Short names are padded with
                        // spaces.
                        setSetting(40 + slot * 11, "#" + (highScoreNames[slot] + "    ").substring(0, 3));
                        tmpStr = "000000" + highScores[slot];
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
                defaultSettings = "#1   #2   #50  #4   #F   #F   #F   #F   ";
                for(int slot = 0; slot < 10; slot++) {
                        tmpStr = randomDefaultName();
                        // Defaults run from 21000 for slot 0 down to 3000 for slot 9, falling 2000
                        // per slot. The 11-character stride holds only when highScores returns three
                        // characters.
                        int scorePts = 1000 + (20000 * (10 - slot)) / 10;
                        scoreStr = "000000" + scorePts;
                        defaultSettings = defaultSettings + "#" + tmpStr + "#" + scoreStr.substring(scoreStr.length() - 6, scoreStr.length());
                }
                System.out.println("DefaultSettings:" + defaultSettings);
        }


        public final void loadSettings() {
                loadSaveSettings(false);
                System.out.println("Load CurrSettings:" + settings);
                // These field indices must match the layout written by buildSettings and
                // buildDefaultSettings: options 2 to 5, score pairs from 10 + slot * 2.
                scene.detailLevel = TextRenderer.extractInt(getSetting(2).trim());
                difficulty = TextRenderer.extractInt(getSetting(3).trim());
                sound.soundVolume = TextRenderer.extractInt(getSetting(4).trim());
                unlockedCarCount = TextRenderer.extractInt(getSetting(5).trim());
                System.out.println("lOpt.detailLevel:" + scene.detailLevel);
                System.out.println("Difficulty:" + difficulty);
                System.out.println("lSnd.soundVol:" + sound.soundVolume);
                System.out.println("Unlocked:" + unlockedCarCount);
                for(int slot = 0; slot < 10; slot++) {
                        highScoreNames[slot] = getSetting(10 + slot * 2 + 0).trim();
                        highScores[slot] = TextRenderer.extractInt(getSetting(10 + slot * 2 + 1).trim());
                        System.out.println("HighScoreName[" + slot + "]:" + highScoreNames[slot] + highScores[slot]);
                }
        }


        public final void loadSaveSettings(boolean isWrite) {
                String tmpSettings = "";

                System.out.println("LoadSaveSettings:" + isWrite);
                if(isWrite) textRenderer.deleteStore("settings");
                textRenderer.openStore("settings");
                if(isWrite) textRenderer.writeRecord(settings);
                else tmpSettings = textRenderer.readRecord(1);
                textRenderer.closeStore();
                System.out.println("LocCurrSettings:" + tmpSettings);
                if(tmpSettings != "null")
                        settings = tmpSettings;
                else
                        settings = defaultSettings;
        }


        public void MainLoop() {
                recreateMusicPlayer = true;

                volumeBarMode = false;
                canvas.setFullScreenMode(true);
                // Full screen is requested again ten times with 100 ms sleeps, about one second,
                // before the TextRenderer is built from the canvas.
                for(int i = 0; i < 10; i++) {
                        canvas.setFullScreenMode(true);
                        Thread.yield();
                        try {
                                Thread.sleep(100L);
                        } catch(InterruptedException localInterruptedException) {}
                }

                canvas.setFullScreenMode(true);
                textRenderer = new TextRenderer(canvas);
                input = new KeyInput(canvas);
                textRenderer.screenGraphics.setClip(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
                textRenderer.screenGraphics.setColor(0, 0, 0);
                textRenderer.screenGraphics.fillRect(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);
                UpdateIMC();
                if(textRenderer.screenWidth < 172) volumeBarMode = false;
                if(textRenderer.screenWidth < 176) textRenderer.loadPicture(25, "/data/acc/plate/T_64X64b.png");
                else textRenderer.loadPicture(25, "/data/acc/plate/T_64X64.png");
                UpdateLoading(1, 27, "");
                canvas.keyInput = input;
                sound = new AudioManager(textRenderer);
                UpdateLoading(2, 27, "");
                scene = new ModelManager(canvas, textRenderer);
                UpdateLoading(3, 27, "");
                scene.targetGraphics = textRenderer.screenGraphics;
                textRenderer.modelManager = scene;
                UpdateLoading(4, 27, "");
                scene.createWorld();
                UpdateLoading(5, 27, "");
                scene.addCameraAndLight();
                UpdateLoading(6, 27, "");
                if(textRenderer.screenWidth < 176) textRenderer.loadFont(0, "/font/small.png");
                else textRenderer.loadFont(0, "/font/large.png");
                UpdateLoading(7, 27, "");
                textRenderer.deriveFont(1, 0, 1, 0);
                textRenderer.selectFont(0);
                UpdateLoading(8, 27, "");
                distanceTextX = textRenderer.screenWidth - 10;
                distanceTextY = 20;
                gaugeX = textRenderer.screenWidth;
                gaugeY = textRenderer.screenHeight;
                moneyX = moneyY = 0;
                clockX = 0;
                clockY = textRenderer.screenHeight;
                // Screens narrower than 180 get a view 60 wider with negative offsets, so 176
                // gives 236; below 260 the view grows by 8 each way.
                if(gaugeX < 180) {
                        gaugeX = textRenderer.screenWidth + 60;
                        gaugeY = textRenderer.screenHeight;
                        moneyX = -8;
                        moneyY = -20;
                        distanceTextX = textRenderer.screenWidth;
                        distanceTextY = 10;
                        clockX = -10;
                        clockY = textRenderer.screenHeight + 8;
                } else if(gaugeX < 260) {
                        gaugeX = textRenderer.screenWidth + 8;
                        gaugeY = textRenderer.screenHeight + 8;
                        moneyX = moneyY = -4;
                        distanceTextX = textRenderer.screenWidth - 5;
                        distanceTextY = 15;
                }
                UpdateLoading(9, 27, "");
                textRenderer.loadPicture(20, "/pics/gauges.png");
                UpdateLoading(10, 27, "");
                textRenderer.loadPicture(21, "/pics/money.png");
                textRenderer.loadPicture(22, "/pics/clock.png");
                textRenderer.loadPicture(23, "/pics/gear.png");
                UpdateLoading(11, 27, "");
                textRenderer.loadPicture(26, "/pics/disk.png");
                textRenderer.loadPicture(27, "/pics/arrow_dx.png");
                textRenderer.loadPicture(28, "/pics/arrow_sx.png");
                UpdateLoading(12, 27, "");
                langText = new String[150];
                menuItemValue = new String[10];
                menuItemOffsetX = new int[10];
                textRenderer.readLines("/lang01.txt", -1, -1, langText, 0, 3000);
                UpdateLoading(13, 27, "");
                canvas.setFullScreenMode(true);
                MainMenu();
        }


        public final void applyLighting() {
                scene.sceneFog = null;
                if(detailLevel < 2) scene.createFog(horizonColour);
                if(fogMode) {
                        scene.light.setIntensity(4F);
                        // Slow motion and boost use the same settings: intensity 4 and a range
                        // from a fifth to four fifths of playerCarType. The range is set only in phases
                        // below 2.
                        if(detailLevel < 2) scene.sceneFog.setLinear(scene.farClip / 5F, scene.farClip - scene.farClip / 5F);
                } else if(nightMode) {
                        scene.light.setIntensity(4F);
                        if(detailLevel < 2) scene.sceneFog.setLinear(scene.farClip / 5F, scene.farClip - scene.farClip / 5F);
                } else {
                        scene.light.setIntensity(8F);
                        if(detailLevel < 2) scene.sceneFog.setLinear(3988F, 5583F);
                }
        }


	public final void applyDetailSettings() {
		frameMillis = 100;
		frameMillis = 120;

		// Unit cap shrinks with difficulty: detailLevel = 1 gives 12, 2 gives 8, 3 gives 4.
		maxItems = 16 - detailLevel * 4;

		viewportX = 0;
		viewportWidth = textRenderer.screenWidth;

		if (detailLevel == 1) {
			scene.fieldOfView = 70;
			cameraBaseHeight = 350;
			viewportY = 0;
			cameraDistance = 700;
			arrowY = cameraBaseHeight + 350;
		} else if (detailLevel == 2) {
			scene.fieldOfView = 65;
			cameraBaseHeight = 325;
			viewportY = 0;
			cameraDistance = 675;
			arrowY = cameraBaseHeight + 300;
		} else if (detailLevel == 3) {
			scene.fieldOfView = 60;
			cameraBaseHeight = 300;
			viewportY = 0;
			cameraDistance = 650;
			arrowY = cameraBaseHeight + 300;
		} else {
			scene.fieldOfView = 70;
			cameraBaseHeight = 350;
			viewportY = 0;
			cameraDistance = 700;
			arrowY = cameraBaseHeight + 350;
		}
		cameraPitch = 0;

		// For example, detailLevel = 2 gives rebuildHeadingTolerance = 11.
		rebuildHeadingTolerance = 7 + (detailLevel << 1);

		// The viewport height excludes viewportY. The cast below keeps the aspect ratio from using
		// integer division. For example, a 208-pixel-high screen with viewportY = 0 and cameraBaseHeight = 350 puts the
		// horizon horizonY at 104 + 10 - 0 = 114.
		viewportHeight = textRenderer.screenHeight - viewportY;
		scene.camera.setPerspective(scene.fieldOfView, (float) viewportWidth / viewportHeight, scene.nearClip, scene.farClip);

		//POSIÇÃO
		horizonY = viewportY + (viewportHeight >> 1) + 10 - (350 - cameraBaseHeight) / 25;
	}


	public final boolean tryPlacePlayerOnRandomCell(int slot) {
		// Picks a random cell offset from mapOffset. It is accepted only if it belongs to the slot and
		// its type is 1 or 2.
		int row = textRenderer.randomInt(20) + mapOffset;
		int col = textRenderer.randomInt(20) + mapOffset;

		//Verificar se a célula sorteada é do slot e é pista
		if (mapCellAt(row, col) == slot && (roadShapeAt(row, col) == 1 || roadShapeAt(row, col) == 2)) {
			InitCar(0, row, col);
			return true;
		}
		return false;
	}


	public final void playRound() {
		//Carrega a fase e roda o loop de jogo

		detailLevel = scene.detailLevel;

		applyDetailSettings();

		if (newGame)
			resetNewGame(); //Nova partida resetando valores

		//* Carrega os status da cidade de acordo com o round
		int map = TextRenderer.wrap(roundNumber, 15); //0 a 14
		// Each round index picks the city file suffix cityDataIndex used by LoadMap, plus three flags and mapFileIndex.
		// Rounds past 14 repeat the table.
		if (map == 0) {
			cityDataIndex = 0;
			nightMode = false;
			fogMode = false;
			mapFileIndex = 0;
			mapUnmirrored = true;
		}
		if (map == 1) {
			cityDataIndex = 1;
			nightMode = false;
			fogMode = false;
			mapFileIndex = 1;
			mapUnmirrored = false;
		}
		if (map == 2) {
			cityDataIndex = 0;
			nightMode = true;
			fogMode = false;
			mapFileIndex = 2;
			mapUnmirrored = false;
		}
		if (map == 3) {
			cityDataIndex = 2;
			nightMode = false;
			fogMode = false;
			mapFileIndex = 3;
			mapUnmirrored = false;
		}
		if (map == 4) {
			cityDataIndex = 1;
			nightMode = false;
			fogMode = true;
			mapFileIndex = 4;
			mapUnmirrored = false;
		}
		if (map == 5) {
			cityDataIndex = 2;
			nightMode = true;
			fogMode = false;
			mapFileIndex = 0;
			mapUnmirrored = true;
		}
		if (map == 6) {
			cityDataIndex = 1;
			nightMode = true;
			fogMode = false;
			mapFileIndex = 1;
			mapUnmirrored = true;
		}
		if (map == 7) {
			cityDataIndex = 3;
			nightMode = false;
			fogMode = false;
			mapFileIndex = 2;
			mapUnmirrored = true;
		}
		if (map == 8) {
			cityDataIndex = 0;
			nightMode = false;
			fogMode = true;
			mapFileIndex = 3;
			mapUnmirrored = true;
		}
		if (map == 9) {
			cityDataIndex = 4;
			nightMode = false;
			fogMode = false;
			mapFileIndex = 4;
			mapUnmirrored = true;
		}
		if (map == 10) {
			cityDataIndex = 2;
			nightMode = false;
			fogMode = true;
			mapFileIndex = 0;
			mapUnmirrored = false;
		}
		if (map == 11) {
			cityDataIndex = 3;
			nightMode = true;
			fogMode = false;
			mapFileIndex = 1;
			mapUnmirrored = true;
		}
		if (map == 12) {
			cityDataIndex = 4;
			nightMode = false;
			fogMode = true;
			mapFileIndex = 2;
			mapUnmirrored = false;
		}
		if (map == 13) {
			cityDataIndex = 3;
			nightMode = false;
			fogMode = true;
			mapFileIndex = 3;
			mapUnmirrored = true;
		}
		if (map == 14) {
			cityDataIndex = 4;
			nightMode = true;
			fogMode = false;
			mapFileIndex = 4;
			mapUnmirrored = false;
		}

		// startNextRound() increments roundNumber only after map was taken from it, so the layout follows the previous
		// round number. The banner shows the new one.
		startNextRound();
		LoadMap("/data/city00", "/data/city0" + cityDataIndex, true);

		cameraX = 1595;
		cameraY = 1595;
		cameraZ = 1595;
		
		UpdateLoading(1, 8, "");
		
		// newGame is true only until the first load finishes. Assets loaded here stay loaded across
		// rounds.
		if (newGame) {
			LoadArrow("/data/acc/arrow");
			LoadGeneric(106, "/data/acc/disk", CompositingMode.ALPHA_ADD);
		}
		
		UpdateLoading(2, 8, "");

		arrowPickupTint = 0;
		// The spawn loop below retries until scene accepts a cell. The map must hold a slot-1 track
		// cell in the sampled range or it never returns.
		cameraMode = 1;
		
		// *Cria o player
		// Localidade inicial do carro
		while(!tryPlacePlayerOnRandomCell(1)){}
		carType[0] = playerCarType;

		newPassenger(1);

		UpdateLoading(3, 8, "");
		//Carrega o 3D do player baseado no ID
		if (newGame && (carType[0] < 4)) {
			LoadHuman(0, "/data/acc/human/human_0" + playerCarType);
			seatHumanOnCar(0, true);
		}
		
		UpdateLoading(4, 8, "");
		
		// Cria o 1° inimigo
		carType[1] = textRenderer.randomInt(carTypeCount - 3) + 4;
		// Retries until the enemy differs from the player, drawing from random(4) + 4 rather than
		// the first draw's range. IDs below 4 are the ones given a human model.
		while (carType[1] == carType[0])
			carType[1] = textRenderer.randomInt(4) + 4;
		
		//gera a paleta
		textRenderer.loadPalette("/data/cars/car0" + (carType[1]) + "/pal_02.act", auxPal);
		LoadCar(1, "/data/cars/car0" + carType[1], carType[1]);
		//localiza o carro
		InitCar(1, mapOffset + 1, mapOffset + 1);
		
		UpdateLoading(5, 8, "");
		
		//Cria o 2° inimigo
		carType[2] = textRenderer.randomInt(carTypeCount - 3) + 4;
		while ((carType[2] == carType[1]) || (carType[2] == carType[0]))
			carType[2] = textRenderer.randomInt(4) + 4;
		
		//gera a paleta
		textRenderer.loadPalette("/data/cars/car0" + (carType[2]) + "/pal_02.act", auxPal);
		LoadCar(2, "/data/cars/car0" + carType[2], carType[2]);
		//localiza o carro
		InitCar(2, mapOffset + 1, mapOffset + 1);
		
		UpdateLoading(6, 8, "");
		if (newGame && detailLevel < 2)
			LoadSmoke("/data/acc/smoke");
		
		UpdateLoading(7, 8, "");
		newGame = false;
		forceTileRefresh = true;
		
		textRenderer.startScreen();

		boolean end = false;
		input.reset();
		
		roundActive = true;
		
		//*LOOP do jogo
		while (!end) {
			// Toggles 0/1 every frame so drawHud() can recompute the needle on alternate frames.
			frameParity = 1 - frameParity;
			
			if (bannerTimer > 0) {
				// The banner timer decays by bannerTimer/16 + 1 per frame. For example, 352 becomes 330.
				// After time-up or roundComplete the loop ends once it drops under 100.
				bannerTimer -= (bannerTimer >> 4) + 1;
			}
			
			if (gameOver)
				end = bannerTimer < 100;
			else if (roundComplete)
				end = bannerTimer < 100;
			
			//Contagem regressiva do tempo
			if (timeLeft > 0 && (System.currentTimeMillis() - lastClockTick > 372L)) {
				timeLeft -= 3;
				lastClockTick = System.currentTimeMillis();
				if (timeLeft <= 0)
					announceTimeUp();
			}
			
			controlCar(0, false);	//Player
			controlCar(1, true);	//Inimigo 1
			controlCar(2, true);	//Inimigo 2
			
			if (!gameOver) {
				if (carType[playerCar] < 4) {
					controlHuman(0);
				}
				controlHuman(1);
			}

			ControlAccs();
			ControlCam(0);
			
			if (textRenderer.needsRedraw){
				HandleCam();
				if (detailLevel < 2)
					ControlSmoke();
				HandleAccs();
				HandleCar(0, false);
				HandleCar(1, true);
				HandleCar(2, true);

				if (carType[playerCar] < 4) HandleHuman(0);
				HandleHuman(1);

				ControlArrow(1);
				HandleArrow();

				updateVisibleTiles(cameraX, cameraZ, forceTileRefresh);
				renderScene(scene.targetGraphics, true, 0);
				
				drawHud();

				// Player collision runs only while no end flag is set and all three nightMode checks
				// are false.
				if (!gameOver && !roundComplete && !collideCars(0, 1, false) && !collideCars(0, 2, false)
						&& !collideCars(1, 2, false)) {
					CollisionAcc(0); //Controle do que colide com o Player
				}

				UpdateIMC();
			}
			
			if (input.isKeyDown(Canvas.KEY_STAR) && !gameOver) {
				canvas.pauseRequested = true;
				servingPauseRequest = false;
				// Clearing the key makes one press resume only once.
				input.setKeyDown(Canvas.KEY_STAR, false);
			}
			textRenderer.endLoopPass(frameMillis);
		}
		
		// Only after time-up are nodes 106, 100 and 101 hidden and the player car killed. Enemy
		// cars are killed in both cases.
		if (gameOver) {
			if (scene.meshes[106] != null)
				scene.meshes[106].setRenderingEnable(false);

			if (scene.meshes[100] != null)
				scene.meshes[100].setRenderingEnable(false);

			if (scene.meshes[101] != null)
				scene.meshes[101].setRenderingEnable(false);

			System.out.println("Kill car");
			
			KillCar(0);
			
			enterHighScore();
			System.out.println("HighScoreEntry DOINE");
		}
		
		
		roundActive = false;
		KillCar(1);
		System.out.println("KillCar_1 DOINE");
		KillCar(2);
		System.out.println("KillCar_2 GameLoop");
		buildSettings();
		System.out.println("SaveSettings SAVED");
	}

	
	
	public final void drawSky(Graphics g) {
		//Céu
		g.setColor(skyColour);
		// The sky stops half a cloud height above horizonY. The clouds, bottom-aligned at horizonY, cover that
		// band.
		g.fillRect(0, 0, textRenderer.screenWidth, horizonY - (textRenderer.heightOf(10) >> 1));
		//Horizonte
		g.setColor(horizonColour);
		g.fillRect(0, horizonY, textRenderer.screenWidth, textRenderer.screenHeight - horizonY);
		
		// Background CLOUDS
		int k = TextRenderer.wrap(cameraHeading * 3, textRenderer.widthOf(10));
		int k2 = textRenderer.screenWidth + textRenderer.widthOf(10);
		while (k < k2) {
			g.drawImage(textRenderer.images[10], k,
					horizonY , Graphics.BOTTOM | Graphics.RIGHT);
			k += textRenderer.widthOf(10);
		}
		
	}

	
	public final void renderScene(Graphics g, boolean bkg, int clearMode) {
		if (bkg) drawSky(g);

		scene.renderer.bindTarget(g, true, clearMode);
		scene.renderer.setViewport(viewportX, viewportY, viewportWidth, viewportHeight);
		scene.renderer.render(scene.world);
		scene.renderer.releaseTarget();
	}

	
	public final void resetNewGame() {
		timeLeft = 550;
		score = 0; //points
		updateScoreText();
		throttleStep = 0;
		deliveriesThisRound = 0;
		gameOver = false;
		bannerTimer = 0;
		roundNumber = 0;
	}

	
	public final void startNextRound() {
		throttleStep = 0;
		deliveriesThisRound = 0;
		gameOver = false;
		roundComplete = false;

		roundNumber++;

		// unlockedCarCount only grows, to at most 4 + roundNumber/2. For example, roundNumber = 5 gives 6. Once unlockedCarCount reaches carTypeCount it
		// stops changing.
		int maxCarPreRound = 4 + roundNumber / 2;

		if (maxCarPreRound > unlockedCarCount
				&& unlockedCarCount < carTypeCount) {
			unlockedCarCount = maxCarPreRound;
		}

		pickupPending = false;
		showBanner(langText[55] + " " + roundNumber, textRenderer.screenWidth << 1);
	}

	
	public final void showBanner(String text, int time) {
		bannerTimer = time;
		bannerText = text;
	}


	public final void announceTimeUp() {
		showBanner(langText[11], textRenderer.screenWidth << 1);
		gameOver = true;
	}


	public final void announceRoundComplete() {
		showBanner(langText[54], textRenderer.screenWidth << 2);
		roundComplete = true;
	}

	
	public final void updateScoreText() {
		// Zero-pads to six digits, so 42 becomes "000042". Above 999999 only the last six digits
		// remain.
		scoreText = "000000" + score;
		scoreText = scoreText.substring(scoreText.length() - 6, scoreText.length());
	}


	public final void updateClockText() {
		
		// For example, timeLeft = 550 gives 68, shown as "1:08". shownClockSeconds caches it, so the string is rebuilt
		// only on change.
		clockSeconds = (timeLeft >> 3); //Quantidade total
		
		if (shownClockSeconds != clockSeconds) {
			shownClockSeconds = clockSeconds;
			
			int mins = (clockSeconds / 60) ;
			int secs = clockSeconds - (mins * 60);
			
			// A negative timeLeft makes secs negative, which is clamped to 0.
			if (secs < 0)
				secs = 0;
			
			if (secs < 10) {
				clockText = mins + ":0" + secs;
				return;
			}
			clockText = mins + ":" + secs;
		}
	}

	
	public final void drawHud() {
		//posição da borda, dos textos, etc

		textRenderer.drawPicture(21, moneyX, moneyY, Graphics.TOP | Graphics.LEFT);

		textRenderer.selectFont(0);

		textRenderer.drawText(scoreText, moneyX + 12, moneyY + 31, Graphics.LEFT | Graphics.VCENTER);

		if (textRenderer.screenWidth < 176) {

			textRenderer.screenGraphics.setColor(0);
			textRenderer.screenGraphics.fillRoundRect(distanceTextX - (textRenderer.lineHeight * 5), distanceTextY - textRenderer.lineHeight, (textRenderer.lineHeight * 6), textRenderer.lineHeight + 3, 8, 8);
			textRenderer.screenGraphics.setColor(highlightPulse, highlightPulse, 255);
			textRenderer.screenGraphics.drawRoundRect(distanceTextX - (textRenderer.lineHeight * 5), distanceTextY - textRenderer.lineHeight, (textRenderer.lineHeight * 6), textRenderer.lineHeight + 3, 8, 8);
		}

		textRenderer.drawText("" + destinationDistance + "m.", distanceTextX, distanceTextY, Graphics.RIGHT | Graphics.VCENTER);

		textRenderer.drawPicture(20, gaugeX, gaugeY, Graphics.BOTTOM | Graphics.RIGHT);

		// The 8x10 clip shows one 10-pixel row of sprite 23, chosen by throttleStep.
		textRenderer.screenGraphics.setClip(gaugeX - 70, gaugeY - 50, 8, 10);
		textRenderer.drawPicture(23, gaugeX - 38 - 29, gaugeY - 53 + (throttleStep * 10),
				Graphics.HCENTER | Graphics.VCENTER);
		textRenderer.screenGraphics.setClip(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);

		textRenderer.screenGraphics.setColor(255, 0, 0);

		//Ponteiro calculado em quadros alternados
		if (frameParity == 1) {
			// 0.017444445 converts degrees to radians. carSpeed = 0 points the needle at 2.7 rad, and
			// 60 at about 4.27 rad.
			needleAngle = Math.abs((carSpeed[playerCar] * 0.017444445f) * 1.5f) + 2.7f;
			needleCos = (float) Math.cos(needleAngle);
			needleSin = (float) Math.sin(needleAngle);
		}
		
		textRenderer.screenGraphics.drawLine(gaugeX - 28, gaugeY - 21, gaugeX - 28 + (int) (needleCos * 25), gaugeY - 21 + (int) (needleSin * 25));
		
		textRenderer.screenGraphics.drawLine(gaugeX - 75, gaugeY - 9, gaugeX - 75 + (int) (needleCos * 14), gaugeY - 9 + (int) (needleSin * 14));

		textRenderer.drawPicture(22, clockX, clockY, Graphics.BOTTOM | Graphics.LEFT);
		
		//Tremor quando o tempo está acabando
		if (timeLeft < 100 && timeLeft > 0) {
			clockShakeX = textRenderer.randomInt(6) - 3;
			clockShakeY = textRenderer.randomInt(6) - 3;
		} else {
			clockShakeX = 0;
			clockShakeY = 0;
		}
		
		updateClockText();
		textRenderer.drawText(clockText, clockShakeX + clockX + 24, clockShakeY + clockY - 15, Graphics.HCENTER | Graphics.VCENTER);
		
		if (bannerTimer > 100 || gameOver) {
			// The banner slides in from the right as bannerTimer decays toward width, then stays at 0.
			int bannerX = bannerTimer - textRenderer.screenWidth;
			int y = textRenderer.screenHeight >> 1;
			if (bannerX < 0)
				bannerX = 0;

			textRenderer.screenGraphics.setColor(0);
			textRenderer.screenGraphics.fillRoundRect(5 - bannerX, y - textRenderer.halfLineHeight - 1 - 1, textRenderer.screenWidth - 9, textRenderer.lineHeight + 4, 8, 8);
			textRenderer.screenGraphics.setColor(highlightPulse, highlightPulse, 255);
			textRenderer.screenGraphics.drawRoundRect(5 - (bannerX >> 1), y - textRenderer.halfLineHeight - 1 - 1, textRenderer.screenWidth - 9, textRenderer.lineHeight + 4, 8, 8);

			textRenderer.drawText(bannerText, textRenderer.centerX + bannerX, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	
	/**
	 * Hides every pooled node of kinds 1..tileKindCount and frees its slot, then clears three grid layers.
	 */
	public final void clearMapTiles() {
		
		for (int kind = 1; kind <= tileKindCount; kind++) {
			for (int i = 0; i < tileKindNodeCount[kind]; i++) {

				int idSlot = i + tileKindFirstNode[kind];

				//Esconde todos
				scene.meshes[idSlot].setRenderingEnable(false);

				//Esvazia o slot
				tileSlotStamp[kind][i] = 0;
			}
		}

		for (int x = 0; x < gridSize; x++) {
			for (int y = 0; y < gridSize; y++) {
				cellNode[x][y] = 0;
				cellSlot[x][y] = 0;
				cellKind[x][y] = 0;
			}
		}
		
	}


	/**
	 * Cells in the inner window return the grid value. The one-cell band just outside reads as 2,
	 * and anything further out reads as 0.
	 */
	public final int mapCellAt(int row, int col) {
		if ((row >= mapOffset) && (row < (gridSize - mapOffset)) && 
			(col >= mapOffset) && (col < (gridSize - mapOffset))) return tileMap[row][col];
		else if ((row >= (mapOffset - 1)) && (row < (gridSize - mapOffset + 1)) && 
				 (col >= (mapOffset - 1)) && (col < (gridSize - mapOffset + 1))) return 2;
		return 0;
	}


	/** Searches for first unused offset on the list **/
	public final int findFreeTileSlot(int k) {
		for (int i = 0; i < tileKindNodeCount[k]; i++)
			if (tileSlotStamp[k][i] == 0) return i;
		// -1 means every slot of this kind is in use, and callers must check it.
		return -1;
	}


	/** Finds an unused object within bounds [k1,k2] and returns its index **/
	public final int findFreeAcc(int k1, int k2) {
		// Only the first maxItems entries are scanned. -1 means none is free in the range.
		for (int i = 0; i < maxItems; i++) if (itemActive[i] == 0 && itemType[i] >= k1 && itemType[i] <= k2) return i;
		return -1;
	}


    public final void updateVisibleTiles(int worldX, int worldZ, boolean force) {

        // Skip when the cell and heading barely changed
        if (lastRebuildCellX == cameraCellX && lastRebuildCellZ == cameraCellZ && lastRebuildHeading - cameraHeading <= rebuildHeadingTolerance && lastRebuildHeading - cameraHeading >= -rebuildHeadingTolerance && !force) {
            return;
        }
        forceTileRefresh = false;
        lastRebuildCellX = cameraCellX;
        lastRebuildCellZ = cameraCellZ;
        lastRebuildHeading = cameraHeading;
        tilePassStamp++;
        // tilePassStamp cycles within 2..100 after its first wrap and is never 0, because 0 in tileSlotStamp marks a
        // released slot; it must also fit the byte it is stored as.
        if (tilePassStamp > 100) {
            tilePassStamp = 2;
        }

        // начальный квадрат прорисовки
        viewCentreCellX = (797 + worldX - (int) (cameraSin * 3000.0F)) / 1595;
        viewCentreCellZ = (797 + worldZ - (int) (cameraCos * 3000.0F)) / 1595;

        int cellStartX = viewCentreCellX - 3;
        int cellEndX = viewCentreCellX + 3;
        int cellStartZ = viewCentreCellZ - 3;
        int cellEndZ = viewCentreCellZ + 3;
        boolean flagPerspective = detailLevel < 2;
        // Squared draw radius. With detailLevel = 0 it is 20, which the ±2 window never reaches. With detailLevel
        // = 6 it is 8, which drops the four corner cells at (2,2).
        int r2 = 20 - (detailLevel << 1);

        if (cellStartX < 0) {
            cellStartX = 0;
        }
        if (cellStartZ < 0) {
            cellStartZ = 0;
        }
        if (cellEndX >= gridSize) {
            cellEndX = (gridSize - 1);
        }
        if (cellEndZ >= gridSize) {
            cellEndZ = (gridSize - 1);
        }
        // Starting one past the clamped start and stopping before the end visits at most
        // viewCentreCellX-2..viewCentreCellX+2, and never row 0 or row gridSize-1.
        for (int cellX = cellStartX + 1; cellX < cellEndX; cellX++) {
            int dx = cameraCellX - cellX;
            int dxSq = dx * dx;
            float alongX = dx * cameraSin;
            float acrossX = dx * cameraCos;
            for (int cellZ = cellStartZ + 1; cellZ < cellEndZ; cellZ++) {
                boolean visible = false;
                int dz = cameraCellZ - cellZ;
                float depth;
                float side;
                // cell lies inside the view trapezoid and within the draw radius
                if ((depth = alongX + dz * cameraCos) > -1.7 && depth < 4.5 && (side = (acrossX - dz * cameraSin) * 2.5F) < depth + 3.6
                        && side > -depth - 3.6 && dxSq + dz * dz < r2) {
                    visible = true;
                    if (cellNode[cellX][cellZ] == 0) {
                        int cellType = mapCellAt(cellX, cellZ);
                        int kind = 0;
                        int rotation = 0;

                        if (cellType > 0) {
                            if (cellType == 1) {
                                // Shape 7 maps to kind 3, shapes 3..6 to kind 2 with rotation
                                // 0..3, shapes 8..11 to kind 4 with rotation 0..3, and shapes 1
                                // and 2 to kind 1. A shape of -1 leaves kind 0.
                                int shape = roadShapeAt(cellX, cellZ);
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

                            int slot = findFreeTileSlot(kind);
                            if (slot != -1) {
                                int tx = cellX * 1595;
                                int tz = cellZ * 1595;
                                int node = slot + tileKindFirstNode[kind];

                                scene.meshes[node].setTranslation(tx, 0.0F, tz);

                                scene.polygonModes[node].setPerspectiveCorrectionEnable(flagPerspective);
                                if (scene.sceneFog != null) {
                                    scene.appearances[node].setFog(scene.sceneFog);
                                }

                                // Rotations 0..3 are quarter turns about Y; 13 and 15 leave the
                                // orientation as it was.
                                if (rotation == 0) {
                                    scene.meshes[node].setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                                } else if (rotation == 1) {
                                    scene.meshes[node].setOrientation(90.0F, 0.0F, 1.0F, 0.0F);
                                } else if (rotation == 2) {
                                    scene.meshes[node].setOrientation(180.0F, 0.0F, 1.0F, 0.0F);
                                } else if (rotation == 3) {
                                    scene.meshes[node].setOrientation(270.0F, 0.0F, 1.0F, 0.0F);
                                }
                                scene.meshes[node].setRenderingEnable(true);

                                // tileSlotCellX/tileSlotCellZ record which cell holds each slot so the release loop
                                // can find it; grid coordinates below 28 fit in a byte.
                                tileSlotCellX[kind][slot] = ((byte) cellX);
                                tileSlotCellZ[kind][slot] = ((byte) cellZ);
                                // Node indices pass through a byte here and come back as array
                                // indices, so slot + tileKindFirstNode[kind] must stay within 1..127; 0 means the
                                // cell has no node.
                                cellNode[cellX][cellZ] = ((byte) node);
                                cellKind[cellX][cellZ] = ((byte) kind);
                                cellSlot[cellX][cellZ] = ((byte) slot);

                                spawnAccsOnTile(tx, tz, kind, rotation);
                            } else {
                                // The cell keeps cellNode = 0, so it is tried again on the next
                                // rebuild.
                                System.out.println("More needed:" + kind + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

                                visible = false;
                            }
                        }
                    }
                }
                if ((visible) && (cellNode[cellX][cellZ] != 0)) {
                    byte node = cellNode[cellX][cellZ];

                    // Stamping the slot with this pass's tilePassStamp keeps it alive; the release loop below
                    // frees every slot whose stamp differs.
                    tileSlotStamp[cellKind[cellX][cellZ]][cellSlot[cellX][cellZ]] = ((byte) tilePassStamp);
                    // billboard-like kinds turn towards the viewer
                    if (cellKind[cellX][cellZ] >= 6 && cellKind[cellX][cellZ] <= 8) {
                        int offX = worldX - cellX * 1595;
                        int offZ = worldZ - cellZ * 1595;
                        // One of four fixed headings, chosen by the quadrant of the viewer
                        // relative to the cell origin. Zero offsets fall to the else branches.
                        if (offX > 0) {
                            if (offZ > 0) {
                                scene.meshes[node].setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                            } else {
                                scene.meshes[node].setOrientation(90.0F, 0.0F, 1.0F, 0.0F);
                            }
                        } else if (offZ < 0) {
                            scene.meshes[cellNode[cellX][cellZ]].setOrientation(180.0F, 0.0F, 1.0F, 0.0F);
                        } else {
                            scene.meshes[cellNode[cellX][cellZ]].setOrientation(270.0F, 0.0F, 1.0F, 0.0F);
                        }

                        // Here depth lies in (-1.7, 4.5), so the layer runs from 10 for the
                        // nearest cells down to 4 for the farthest; depth 4.4 gives (int)4.6 = 4.
                        scene.appearances[node].setLayer((int) (9.0F - depth));

                        scene.polygonModes[node].setPerspectiveCorrectionEnable((flagPerspective) && (depth < 2.0F));
                    }
                }
            }
        }

        // release nodes that were not visible in this pass
        for (int kind = 1; kind <= tileKindCount; kind++) {
            for (int slot = 0; slot < tileKindNodeCount[kind]; slot++) {
                int node = tileKindFirstNode[kind] + slot;
                // The cell must still point at this slot's node, because a released cell can be
                // taken by another slot; clearing it otherwise would drop that slot's claim.
                if ((cellNode[tileSlotCellX[kind][slot]][tileSlotCellZ[kind][slot]] == node) && (tileSlotStamp[kind][slot] != tilePassStamp)) {
                    tileSlotStamp[kind][slot] = 0;

                    cellNode[tileSlotCellX[kind][slot]][tileSlotCellZ[kind][slot]] = 0;
                }
            }
        }
    }


    public final void placeAcc(int car, int angle) {
        // Car nodes start at index 80.
        int node = 80 + car;
        scene.meshes[node].setTranslation(itemX[car], itemY[car], itemZ[car]);
        scene.meshes[node].setRenderingEnable(true);
        scene.meshes[node].setOrientation(angle, 0.0F, 1.0F, 0.0F);

        // The translation above uses the car's previous itemY; the reset to 40 only shows at the
        // next placement.
        itemActive[car] = 1;
        itemSpeed[car] = 0;
        itemVerticalSpeed[car] = 0;
        itemY[car] = 40;
    }


    public final void spawnAccsOnTile(int poX, int poZ, int kind, int rotation) {
        if (kind < 5) {
            int carSpread = findFreeAcc(2, 7);

            if (carSpread != -1) {
                int spawnPointIndex = textRenderer.randomInt(2);
                // Offset from the cell position on both axes: index 0 gives 797*9/10 = 717, index
                // 1 gives 2392*9/10 = 2152.
                itemX[carSpread] = (poX - (797 + 1595 * spawnPointIndex) * 9 / 10);
                itemZ[carSpread] = (poZ - (797 + 1595 * spawnPointIndex) * 9 / 10);
                // Rotations 1 and 3 get heading 0 or 180, all others 90 or 270, picked by the same
                // index.
                if ((rotation == 1) || (rotation == 3)) {
                    if (spawnPointIndex == 0) {
                        placeAcc(carSpread, 0);
                    } else {
                        placeAcc(carSpread, 180);
                    }
                } else if (spawnPointIndex == 0) {
                    placeAcc(carSpread, 90);
                } else {
                    placeAcc(carSpread, 270);
                }
            }
        } else if (rotation == 14) {
            int carSpread = findFreeAcc(1, 1);

            if (carSpread != -1) {
                itemX[carSpread] = poX;
                itemZ[carSpread] = poZ;
                placeAcc(carSpread, 10);
            }
        } else if (rotation == 15) {
            int carSpread = findFreeAcc(1, 1);
            if (carSpread != -1) {
                // Two cars placed diagonally, 398 units (a quarter cell) on either side.
                itemX[carSpread] = (poX - 398);
                itemZ[carSpread] = (poZ - 398);
                placeAcc(carSpread, 20);
            }
            int secondCar = findFreeAcc(1, 1);
            if (secondCar != -1) {
                itemX[secondCar] = (poX + 398);
                itemZ[secondCar] = (poZ + 398);
                placeAcc(secondCar, 30);
            }
        }
    }


    public final boolean tryRespawnCarAhead(int car) {
        // At most five tries; returns false if none fits.
        for (int attempt = 0; attempt < 5; attempt++) {
            // 0.017444445 converts the degree value to radians.
            float angle = (cameraHeading + textRenderer.randomInt(100) - 50) * 0.017444445F;
            // The sample point is 2.5 cells (about 3987 units) from (cameraX, cameraZ).
            int posX = cameraX - (int) (Math.sin(angle) * 1595.0 * 2.5);
            int posZ = cameraZ - (int) (Math.cos(angle) * 1595.0 * 2.5);
            int cellX = (posX + 797) / 1595;
            int cellZ = (posZ + 797) / 1595;
            // Only a cell that currently has a node and has shape 1 or 2 is accepted.
            if ((cellNode[cellX][cellZ] != 0) && (mapCellAt(cellX, cellZ) == 1) && ((roadShapeAt(cellX, cellZ) == 1) || (roadShapeAt(cellX, cellZ) == 2))) {
                int oldCellX = carCellX[car];
                int oldCellZ = carCellZ[car];
                carCellX[car] = cellX;
                carCellZ[car] = cellZ;
                int oldPosX = carX[car];
                int oldPosZ = carZ[car];
                carX[car] = posX;
                carZ[car] = posZ;
                // The candidate is written first because playerCar reads carX/carZ. On overlap the old
                // values go back, so a rejected try leaves the car unchanged.
                if (!carsOverlap(1, 2)) {
                    InitCar(car, cellX, cellZ);
                    return true;
                }
                System.out.println("Interference");
                carCellX[car] = oldCellX;
                carCellZ[car] = oldCellZ;
                carX[car] = oldPosX;
                carZ[car] = oldPosZ;
            }
        }
        return false;
    }


    public final void randomizeCarColor(int colorIndex) {
        int r = 0;
        int g = 0;
        int b = 0;

        // Entries are 9 apart from 150: colorIndex 2 gives 168.
        int index = 150 + colorIndex * 9;
        int scheme = textRenderer.randomInt(13);
        // Grey level for case 0 moves in steps of 10 from 3.
        int grey = textRenderer.randomInt(4) * 10 + 3;
        if (scheme == 0) {
            b = g = r = grey;
        }
        if (scheme == 1) {
            r = 12;
            g = 8;
            b = 4;
        }
        if (scheme == 2) {
            r = 25;
            g = 18;
            b = 1;
        }
        if (scheme == 3) {
            r = 40;
            g = 0;
            b = 0;
        }
        if (scheme == 4) {
            r = 4;
            g = 15;
            b = 1;
        }
        if (scheme == 5) {
            r = 15;
            g = 10;
            b = 20;
        }
        if (scheme == 6) {
            r = 10;
            g = 15;
            b = 70;
        }
        if (scheme == 7) {
            r = 10;
            g = 30;
            b = 25;
        }
        if (scheme == 8) {
            r = 8;
            g = 24;
            b = 16;
        }
        if (scheme == 9) {
            r = 16;
            g = 8;
            b = 24;
        }
        if (scheme == 10) {
            r = 8;
            g = 16;
            b = 24;
        }
        if (scheme == 11) {
            r = 35;
            g = 25;
            b = 25;
        }
        if (scheme == 12) {
            r = 16;
            g = 24;
            b = 8;
        }
        if (scheme == 13) {
            r = 40;
            g = 30;
            b = 16;
        }

        // Each channel maps v to 8 + 4v: 40 becomes 168, 0 becomes 8.
        r = 8 + (r << 2);
        g = 8 + (g << 2);
        b = 8 + (b << 2);
        setMaterialColor(index, r, g, b);
    }


    public final void setMaterialColor(int index, int r, int g, int b) {
        scene.materials[index].setColor(1024, TextRenderer.rgb(r, g, b));
    }


    // picks the next road cell for a car, avoiding the way it came from
    public final void chooseNextRoadCell(int car) {
        int dx = carCellX[car] - carRouteCellX[car];
        int dz = carCellZ[car] - carRouteCellZ[car];

        carRouteCellX[car] = carCellX[car];
        carRouteCellZ[car] = carCellZ[car];
        // Only cars with carCellType == 1 pick a new target, but the previous cell is updated for every
        // car.
        if (carCellType[car] == 1) {
            carRoadShape[car] = roadShapeAt(carCellX[car], carCellZ[car]);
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
            // Openings follow roadShapeAt(): 1 is open on ±Z, 2 on ±X, 3..6 each lack one side, 7 is open on
            // all four, 8..11 are corners, and -1 opens nothing.
            if (carRoadShape[car] == 1) {
                openNegZ = 1;
                openPosZ = 1;
            }
            if (carRoadShape[car] == 2) {
                openPosX = 1;
                openNegX = 1;
            }
            if (carRoadShape[car] == 3) {
                openPosZ = 1;
                openPosX = 1;
                openNegZ = 1;
            }
            if (carRoadShape[car] == 4) {
                openNegZ = 1;
                openPosX = 1;
                openNegX = 1;
            }
            if (carRoadShape[car] == 5) {
                openPosZ = 1;
                openNegX = 1;
                openNegZ = 1;
            }
            if (carRoadShape[car] == 6) {
                openPosX = 1;
                openNegX = 1;
                openPosZ = 1;
            }
            if (carRoadShape[car] == 7) {
                openNegZ = 1;
                openPosZ = 1;
                openPosX = 1;
                openNegX = 1;
            }
            if (carRoadShape[car] == 8) {
                openPosZ = 1;
                openNegX = 1;
            }
            if (carRoadShape[car] == 9) {
                openPosZ = 1;
                openPosX = 1;
            }
            if (carRoadShape[car] == 10) {
                openNegZ = 1;
                openPosX = 1;
            }
            if (carRoadShape[car] == 11) {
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
                if ((canNegZ != 0) && ((textRenderer.randomInt(2) == 1) || (attempt > 4))) {
                    stepZ = -1;
                } else if ((canPosZ != 0) && ((textRenderer.randomInt(2) == 1) || (attempt > 4))) {
                    stepZ = 1;
                } else if ((canPosX != 0) && ((textRenderer.randomInt(2) == 1) || (attempt > 4))) {
                    stepX = 1;
                } else if ((canNegX != 0) && ((textRenderer.randomInt(2) == 1) || (attempt > 4))) {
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
            carWaypointX[car] = ((carCellX[car] + stepX) * 1595 - (stepZ * 797 >> 2));
            carWaypointZ[car] = ((carCellZ[car] + stepZ) * 1595 + (stepX * 797 >> 2));
            carNextCellX[car] = (carCellX[car] + stepX);
            carNextCellZ[car] = (carCellZ[car] + stepZ);
        }
    }


    // shape of a road cell from its road neighbours, -1 if none
    public final int roadShapeAt(int x, int z) {
        int shape = -1;

        // Border and non-road cells give -1, as does a road cell with no matching pair of
        // neighbours.
        if ((x > 0) && (z > 0) && (x < gridSize - 1) && (z < gridSize - 1) && (tileMap[x][z] == 1)) {
            // Checks run from four neighbours down to two, so a cell matching several patterns
            // takes the first one.
            if ((tileMap[(x - 1)][z] == 1) && (tileMap[(x + 1)][z] == 1) && (tileMap[x][(z - 1)] == 1) && (tileMap[x][(z + 1)] == 1)) {
                shape = 7;
            } else if ((tileMap[(x + 1)][z] == 1) && (tileMap[x][(z - 1)] == 1) && (tileMap[x][(z + 1)] == 1)) {
                shape = 3;
            } else if ((tileMap[(x - 1)][z] == 1) && (tileMap[x][(z - 1)] == 1) && (tileMap[(x + 1)][z] == 1)) {
                shape = 4;
            } else if ((tileMap[(x - 1)][z] == 1) && (tileMap[x][(z - 1)] == 1) && (tileMap[x][(z + 1)] == 1)) {
                shape = 5;
            } else if ((tileMap[(x - 1)][z] == 1) && (tileMap[x][(z + 1)] == 1) && (tileMap[(x + 1)][z] == 1)) {
                shape = 6;
            } else if ((tileMap[(x - 1)][z] == 1) && (tileMap[x][(z + 1)] == 1)) {
                shape = 8;
            } else if ((tileMap[(x + 1)][z] == 1) && (tileMap[x][(z + 1)] == 1)) {
                shape = 9;
            } else if ((tileMap[(x + 1)][z] == 1) && (tileMap[x][(z - 1)] == 1)) {
                shape = 10;
            } else if ((tileMap[(x - 1)][z] == 1) && (tileMap[x][(z - 1)] == 1)) {
                shape = 11;
            } else if ((tileMap[x][(z - 1)] == 1) && (tileMap[x][(z + 1)] == 1)) {
                shape = 1;
            } else if ((tileMap[(x - 1)][z] == 1) && (tileMap[(x + 1)][z] == 1)) {
                shape = 2;
            }
        }
        return shape;
    }


    public final boolean carsOverlap(int car1, int car2) {
        // Manhattan distance; under 797, about half a cell, counts as overlap.
        int distance = Math.abs(carX[car2] - carX[car1]) + Math.abs(carZ[car2] - carZ[car1]);

        if (distance < 797) {
            return true;
        }
        return false;
    }


	public final boolean collideCars(int carA, int carB, boolean onlyCheck) {

		// return code:
		// false: no collision, or vehicles too far apart
		// true: collision occured

		// go on if other vehicle is not too far away
		if (TextRenderer.abs(carCellX[carA] - carCellX[carB]) < 2
				&& TextRenderer.abs(carCellZ[carA] - carCellZ[carB]) < 2) {

			// front points of both cars
			int frontAX = carX[carA] + (int) (Math.sin(0.017444445F * carHeading[carA]) * 80.0);
			int frontAZ = carZ[carA] + (int) (Math.cos(0.017444445F * carHeading[carA]) * 80.0);
			int frontBX = carX[carB] + (int) (Math.sin(0.017444445F * carHeading[carB]) * 80.0);
			int frontBZ = carZ[carB] + (int) (Math.cos(0.017444445F * carHeading[carB]) * 80.0);
			int dx = frontBX - frontAX;
			int dz = frontBZ - frontAZ;
			int distSq = dx * dx + dz * dz;

			// 158404 is 398 squared, so the box test only runs when the two front points are
			// closer than 398 units.
			if (distSq < 158404) {

				// rotate car dims to align with global coordinate system
				int align = (int) TextRenderer.angleDeg((float) dz, (float) dx);

				int relAngleA = TextRenderer.wrap(align - carHeading[carA] - 180, 360);
				if (relAngleA > 180)
					relAngleA -= 360;
				if (relAngleA < -180)
					relAngleA += 360;

				int relAngleB = TextRenderer.wrap(align - carHeading[carB], 360);
				if (relAngleB > 180)
					relAngleB -= 360;
				if (relAngleB < -180)
					relAngleB += 360;

				// The half sizes grow from 25 up to 40 across the car and 175 along it, depending
				// on how each car faces the line joining them.
				int widthA = (int) Math.abs(15.0 * Math.sin(0.017444445F * relAngleA)) + 25;
				int lengthA = (int) Math.abs(150.0 * Math.cos(0.017444445F * relAngleA)) + 25;
				int widthB = (int) Math.abs(15.0 * Math.sin(0.017444445F * relAngleB)) + 25;
				int lengthB = (int) Math.abs(150.0 * Math.cos(0.017444445F * relAngleB)) + 25;
				int width = widthA + widthB;
				int length = lengthA + lengthB;
				// Both cars in line (relative angle 0): width 25+25 = 50, length 175+175 = 350, so
				// limitSq = 125000, about 353 units apart.
				int limitSq = width * width + length * length;

				if (distSq < limitSq) { // collision!!!
					if (onlyCheck) {
						return (true);
					}

					int collidelength = TextRenderer.isqrt((long) limitSq);

					// The heading carHeading is wrapped while carTravelHeading keeps the same offset from it, so the
					// gap between the two angles survives.
					int diff = carTravelHeading[carA] - carHeading[carA];
					carHeading[carA] = TextRenderer.wrap(carHeading[carA], 360);
					carTravelHeading[carA] = carHeading[carA] + diff;
					diff = carTravelHeading[carB] - carHeading[carB];
					carHeading[carB] = TextRenderer.wrap(carHeading[carB], 360);
					carTravelHeading[carB] = carHeading[carB] + diff;

					// carInContact is set to 1 on contact and cleared only when the front points are 398
					// or more apart. Closer pairs that miss the box test keep their old flag.
					carInContact[carB] = 1;
					carInContact[carA] = 1;

					// contact point between both cars
					int n = carX[carA] + carX[carB] >> 1;
					int m = carZ[carA] + carZ[carB] >> 1;

					// Smoke when player is involved in any collision
					if (detailLevel < 2 && (carA == 0 || carB == 0)) {
						PlaceSmk(n, 80, m, 0, 0);
					}

					int pushX = (int) (collidelength * Math.sin(0.017444445F * align));
					int pushZ = (int) (collidelength * Math.cos(0.017444445F * align));

					// position offset (collisionpunish)
					carX[carA] = carPrevX[carA] - (pushX >> 3);
					carZ[carA] = carPrevZ[carA] - (pushZ >> 3);
					carX[carB] = carPrevX[carB] + (pushX >> 3);
					carZ[carB] = carPrevZ[carB] + (pushZ >> 3);

					// spinout
					carYawRate[carA] -= ((carSpeed[carB] + carSpeed[carA]) / 100 + 15)
							* TextRenderer.sign((int) (100.0 * Math
									.sin(0.017444445F * relAngleA)
									* Math
											.cos(0.017444445F * relAngleA)));
					carYawRate[carB] -= ((carSpeed[carB] + carSpeed[carA]) / 100 + 15)
							* TextRenderer.sign((int) (100.0 * Math
									.sin(0.017444445F * relAngleB)
									* Math.cos(0.017444445F * relAngleB)));

					// speedA and headingA keep the first car's speed and heading from before they are
					// overwritten below, so the second block can hand them to the other car. The
					// two blocks must stay in this order.
					int speedA = carSpeed[carA];
					int headingA = carTravelHeading[carA];

					int rel = TextRenderer.wrap(carTravelHeading[carA] - carTravelHeading[carB], 360);
					if (rel > 180)
						rel -= 360;
					if (rel < -180)
						rel += 360;

					// change angle and speed
					if (TextRenderer.abs(rel) < 60) { // front-front collision
						// Damage is only applied when the player car (index 0) is one of the pair.
						if (carA == 0 || carB == 0) {
							Damage(carA, dx * 2 / 3, -dz * 2 / 3, (carSpeed[carA] >> 4) + 100, carSpeed[carA] >> 4);
						}
						carSpeed[carA] = carSpeed[carB];
						carTravelHeading[carA] = carTravelHeading[carB];

					} else { // front-rear collision
						if (carA == 0 || carB == 0) {
							Damage(carA, dx * 2 / 3, -dz * 2 / 3, (carSpeed[carA] >> 4) + 100, carSpeed[carA] >> 4);
						}
						// A player car that takes the rear-hit branch loses one step of throttleStep, but throttleStep
						// never drops below 1 here.
						if (carA == 0 && throttleStep > 1)
							throttleStep--;
						carSpeed[carA] = -carSpeed[carB] / 3;
						carTravelHeading[carA] = carTravelHeading[carB] + 180;
						// for good looking collision responses
						carAccelDelay[carA] = 30;
					}

					if (TextRenderer.abs(rel) < 60) { // front-front collision
						if (carA == 0 || carB == 0) {
							Damage(carB, -dx * 2 / 3, dz * 2 / 3, (carSpeed[carB] >> 4) + 100, carSpeed[carB] >> 4);
						}
						carSpeed[carB] = speedA;
						carTravelHeading[carB] = headingA;

					} else { // front-rear collision
						if (carA == 0 || carB == 0) {
							Damage(carB, -dx * 2 / 3, dz * 2 / 3, (carSpeed[carB] >> 4) + 100, carSpeed[carB] >> 4);
						}
						if (carB == 0 && throttleStep > 1)
							throttleStep--;
						carSpeed[carB] = -speedA / 3;
						carTravelHeading[carB] = headingA + 180;
						// for good looking collision responses
						carAccelDelay[carB] = 30;
					}

					// Both cars step along their new heading right away, which also stores the new
					// previous positions.
					advanceCar(carA);
					advanceCar(carB);

					return (true);
				}
			} else {
				carInContact[carB] = 0;
				carInContact[carA] = 0;
			}
		}

		return (false);
	}


	public final void advanceCar(int povehid) {
		// advance along new speed vector, for collision calculation

		carTravelSin[povehid] = (float) Math.sin(carTravelHeading[povehid] * 0.017444445F);
		carTravelCos[povehid] = (float) Math.cos(carTravelHeading[povehid] * 0.017444445F);

		// The position before this step is kept in carPrevX/carPrevZ so a later collision can push the car
		// back from it instead of from the overlapped position.
		carPrevX[povehid] = carX[povehid];
		carPrevZ[povehid] = carZ[povehid];

		carX[povehid] = (int) (carX[povehid] - carTravelSin[povehid] * carSpeed[povehid]);
		carZ[povehid] = (int) (carZ[povehid] - carTravelCos[povehid] * carSpeed[povehid]);
	}


	public final void showIntro() {

		detailLevel = 1;

		applyDetailSettings();

		// Splash screen
		UpdateLoading(18, 27, "");
		textRenderer.loadPicture(10, "/data/acc/splash/T_64X64.png");
		UpdateLoading(19, 27, "");

		// background colour is taken from the first pixel of the splash texture
		int[] rgb = new int[10];
		// The splash texture slot is cleared right after its pixel is read, so only the colour
		// value is kept.
		textRenderer.images[10].getRGB(rgb, 0, 1, 0, 0, 1, 1);
		skyColour = rgb[0];
		textRenderer.images[10] = null;

		UpdateLoading(20, 27, "");
		LoadGeneric(106, "/data/acc/splash", CompositingMode.REPLACE);
		UpdateLoading(21, 27, "");

		// Scale follows the ratio of textRenderer.screenWidth to textRenderer.screenHeight, the extents used for the full-screen fill.
		float ff = 7.6f * textRenderer.screenWidth / textRenderer.screenHeight;
		scene.meshes[106].setScale(ff, ff, ff);
		UpdateLoading(22, 27, "");

		scene.appearances[106].setLayer(11);

		LoadGeneric(107, "/data/acc/title", CompositingMode.ALPHA);
		scene.appearances[107].setLayer(11);

		UpdateLoading(23, 27, "");
		LoadGeneric(108, "/data/acc/micrologo", CompositingMode.ALPHA);
		scene.appearances[108].setLayer(11);

		UpdateLoading(24, 27, "");
		// Setup title texture scales
		if (textRenderer.screenWidth < 176) {
			if (textRenderer.screenHeight < 160) {
				scene.meshes[107].setScale(3.8f, 4.2f, 4.0f);
				scene.meshes[108].setScale(2.5f, 4.2f, 1.7f);
			} else {
				scene.meshes[107].setScale(3.2f, 4.2f, 4.0f);
				scene.meshes[108].setScale(2.5f, 4.2f, 1.7f);
			}
		} else {
			scene.meshes[107].setScale(3.0f, 4.2f, 4.0f);
			scene.meshes[108].setScale(3.0f, 4.2f, 1.7f);
		}
		UpdateLoading(25, 27, "");

		// Intro animation
		boolean quit = false;
		float dee = 0;
		int tt = 1600;

		cameraHeading = 0;
		cameraX = 0;
		cameraY = 0;
		cameraZ = 0;
		scene.fieldOfView = 40.0f;
		scene.nearClip = 10.0f;
		scene.farClip = 7500.0f;
		scene.camera.setPerspective(scene.fieldOfView, (float) viewportWidth / viewportHeight, scene.nearClip,
				scene.farClip);
		applyLighting();

		input.reset();

		while (quit == false) {
			cameraSin = (float) Math.sin(cameraHeading * 0.017444445F);
			cameraCos = (float) Math.cos(cameraHeading * 0.017444445F);

			if (textRenderer.needsRedraw) {

				HandleCam();

				// dee eases a tenth of the way toward cameraZ - 2700 each frame. With cameraZ at 0 it settles
				// at -2700, so the title (+dee+2700) and logo (-dee-2700) slide in from opposite
				// sides and meet at cameraX.
				dee += ((cameraZ - 2700) - dee) / 10;
				// tt shrinks by 1/16 per frame from 1600. tt >> 4 gives a spin that starts at 100
				// and fades out.
				tt -= tt >> 4;

				// The 5-second auto-quit countdown and the "OK" prompt only start once the spin
				// has nearly stopped.
				if (tt <= 20 && splashPromptShown == false) {
					splashPromptShown = true;
					splashPromptTime = System.currentTimeMillis();
				}

				textRenderer.screenGraphics.setColor(skyColour);
				textRenderer.screenGraphics.fillRect(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);

				setOrientationSafe(scene.meshes[106], 90.0f, 1f, 0f, 0f);
				scene.meshes[106].postRotate(-cameraHeading, 0.0f, 0.0f, 1.0f);
				scene.meshes[106].postRotate(-(tt >> 4), 1.0f, 0.0f, 0.0f);
				scene.meshes[106].setTranslation(cameraX, cameraY - 250,
						dee);

				setOrientationSafe(scene.meshes[107], 90.0f, 1f, 0.0f, 0.0f);
				scene.meshes[107].postRotate(-cameraHeading, 0.0f, 0.0f, 1.0f);
				scene.meshes[107].postRotate((tt >> 4), 0.0f, 1f, 0.0f);

				if (textRenderer.screenWidth < 176) {
					scene.meshes[107].setTranslation(
							cameraX + dee + 2700, cameraY + 400, cameraZ - 1500);
				} else {
					scene.meshes[107].setTranslation(
							cameraX + dee + 2700, cameraY + 410, cameraZ - 1500);
				}

				setOrientationSafe(scene.meshes[108], 90.0f, 1f, 0.0f, 0.0f);
				scene.meshes[108].postRotate(-cameraHeading, 0.0f, 0f, 1.0f);
				scene.meshes[108].postRotate(-(tt >> 4), 0.0f, 1f, 0.0f);
				scene.meshes[108].setTranslation(
						cameraX - dee - 2700, cameraY - 450, cameraZ - 1500);

				// h cycles from 0 to 11.
				if (introFrameCycle++ > 10) introFrameCycle = 0;
				renderScene(scene.targetGraphics, false, 8);

				if (splashPromptShown)
					drawRisingText("OK", 0);

				UpdateIMC();

			}

			// Quit keys
			if (input.isDirectionDown(5, true) || input.isKeyDown(Canvas.KEY_NUM5))
				quit = true;
			if (splashPromptShown && (System.currentTimeMillis() - splashPromptTime > 5000))
				quit = true;

			textRenderer.endLoopPass(frameMillis);
		}

		UpdateLoading(0, 10, "");

		// Clean up splash screen
		scene.removeSlot(106);
		scene.removeSlot(107);
		scene.removeSlot(108);

		// Go to main
		detailLevel = scene.detailLevel;
		risingTextProgress = 0;
	}


	public final void showAbout(String s) {

		// nightMode is forced on for this screen and put back to the saved value at the end.
		boolean oldstns = nightMode;
		nightMode = true;

		applyDetailSettings();

		// Show loading screen
		scrollLines = new String[100];

		input.reset();

		textRenderer.readLines(s, -1, -1, scrollLines, 0, 1000);

		// The app version is appended to line 6 of the loaded text.
		scrollLines[6] = scrollLines[6] + getAppProperty("MIDlet-Version");

		boolean quit = false;
		placeCarOnLoad = true;

		int lanenum = 1;

		// lanenum starts at 1, so -1 makes the first pass set up a car.
		playerCarType = -1; // Reload fresh cars for intro!
		forceTileRefresh = true;
		canvas.pauseOnHide = false;
		textRenderer.startScreen();

		int lanew = 0;
		int pixel = 0;
		int timer = 0;
		int targetX = 0;
		int targetY = 0;
		int targetZ = 0;
		int line = -5;

		scene.fieldOfView = 40.0f;
		scene.nearClip = 10.0f;
		scene.farClip = 7500.0f;
		scene.camera.setPerspective(scene.fieldOfView, (float) viewportWidth / viewportHeight, scene.nearClip,
				scene.farClip);
		applyLighting();

		LoadGeneric(107, "/data/acc/splash", CompositingMode.MODULATE);

		scene.meshes[107].setScale(6.0f, 6.0f, 6.0f);
		// Always draw on top of scene view
		scene.appearances[107].setLayer(11);

		cameraY = 50;
		input.reset();
		while (quit == false) {
			playerCar = 0;
			// Every 52 frames the next car is shown. lanenum cycles from 1 up to unlockedCarCount - 1.
			if (lanew++ > 50) {
				lanew = 0;
				lanenum++;
				if (lanenum >= unlockedCarCount)
					lanenum = 1;
			}

			if (lanenum != playerCarType) {
				// Setup car
				switchPlayerCarType(lanenum);

				int angle = textRenderer.randomInt(360);
				cameraSin = (float) Math.sin(angle * 0.017444445F);
				cameraCos = (float) Math.cos(angle * 0.017444445F);
				cameraDistance = 650 + (textRenderer.randomInt(3) * 25);

				carX[0] = 1595 * (textRenderer.randomInt(7));
				carZ[0] = 1595 * (textRenderer.randomInt(7));
				carY[0] = 90 + carRideHeight[playerCar];
				targetX = carX[0] + (int) (cameraSin * cameraDistance);
				targetZ = carZ[0] + (int) (cameraCos * cameraDistance);
				targetY = carY[playerCar] + 70;

				timer = textRenderer.centerX * 11 / 9;
				pixel = textRenderer.screenWidth;

				// line starts at -5, so the first car shows text lines 0 to 4. Each new car moves
				// on by five lines.
				line += 5;

				// Erase old stuff
				textRenderer.screenGraphics.setColor(255, 255, 255);
				textRenderer.screenGraphics.fillRect(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);

				if (line > 0)
					textRenderer.drawPicture(29, textRenderer.centerX, textRenderer.screenHeight * 8 / 10, Graphics.HCENTER | Graphics.VCENTER);
				if (line > 5)
					textRenderer.drawPicture(24, textRenderer.centerX, textRenderer.centerY >> 1, Graphics.HCENTER | Graphics.VCENTER);

				textRenderer.startScreen();
			}

			// Smooth camera
			cameraX += ((targetX - cameraX) >> 3);
			cameraZ += ((targetZ - cameraZ) >> 3);
			cameraY += ((targetY - cameraY) >> 3);

			float libz = TextRenderer.angleDeg((float) (cameraZ - carZ[playerCar]), (float) (cameraX - carX[playerCar]));

			cameraHeading = cameraHeading + ((int) libz - cameraHeading) / 4;
			cameraSin = (float) Math.sin(cameraHeading * 0.017444445F);
			cameraCos = (float) Math.cos(cameraHeading * 0.017444445F);

			lastSpeed = carSpeed[playerCar];
			carRoll[playerCar] = 0;
			carPitch[playerCar] = 0;

			carWheelLevelFL[playerCar] = 0;
			carWheelLevelFR[playerCar] = 0;
			carWheelLevelRL[playerCar] = 0;
			carWheelLevelRR[playerCar] = 0;

			// The car's heading and its model rotation both follow the lanew counter, so it spins
			// while it is shown.
			carTravelHeading[playerCar] = lanew;
			carType[playerCar] = lanenum;

			timer--;
			// pixel halves each frame from textRenderer.screenWidth, so the text block slides in from the right and
			// settles at timer.
			pixel -= (pixel >> 1);

			int lightH = 150 + playerCar * 9;

			// Update visuals
			HandleCarVars(playerCar);
			PositionWheels(playerCar, lightH);

			if (textRenderer.needsRedraw) {

				// Get camera position
				HandleCam();

				setOrientationSafe(carBody[playerCar], 0.0f, 0f, 1.0f, 0.0f);

				carRoot[playerCar].setTranslation(carX[playerCar],
						carY[playerCar], carZ[playerCar]);
				setOrientationSafe(carRoot[playerCar], lanew, 0.0f, 1f, 0.0f);

				setOrientationSafe(scene.meshes[107], 90.0f, 1f, 0.0f, 0.0f);

				scene.meshes[107].postRotate(-cameraHeading, 0.0f, 0f, 1.0f);

				scene.meshes[107].setTranslation(cameraX
						- cameraSin * 2000.0f, cameraY, cameraZ - cameraCos * 2000.0f);

				renderScene(scene.targetGraphics, false, 8);

				textRenderer.textWidth(langText[line]);
				textRenderer.randomInt(textRenderer.lineHeight);
				textRenderer.randomInt(textRenderer.screenWidth);

				int cy = textRenderer.centerY >> 2;

				textRenderer.screenGraphics.setColor(0, 0, 0);

				// print lines
				int sep = line + 0;
				int question;
				int sliceH;
				if (sep < textRenderer.linesRead) {
					question = textRenderer.textWidth(scrollLines[sep]);
					sliceH = textRenderer.lineHeight;

					textRenderer.screenGraphics.fillRect(timer + pixel - (question >> 1), cy - (sliceH >> 1),
							question, sliceH);
					textRenderer.drawText(scrollLines[sep], timer + pixel, cy, Graphics.HCENTER | Graphics.VCENTER);
				}
				sep = line + 1;
				if (sep < textRenderer.linesRead) {
					question = textRenderer.textWidth(scrollLines[sep]);
					sliceH = textRenderer.lineHeight;

					textRenderer.screenGraphics.fillRect(timer + pixel - (question >> 1), cy - (sliceH >> 1) + textRenderer.lineHeight,
							question, sliceH);
					textRenderer.drawText(scrollLines[sep], timer + pixel, cy + textRenderer.lineHeight, Graphics.HCENTER | Graphics.VCENTER);
				}

				sep = line + 2;
				if (sep < textRenderer.linesRead) {
					question = textRenderer.textWidth(scrollLines[sep]);
					sliceH = textRenderer.lineHeight;

					textRenderer.screenGraphics.fillRect(timer + pixel - (question >> 1), cy - (sliceH >> 1) + (textRenderer.lineHeight * 2),
							question, sliceH);
					textRenderer.drawText(scrollLines[sep], timer + pixel, cy + (textRenderer.lineHeight * 2), Graphics.HCENTER | Graphics.VCENTER);
				}

				sep = line + 3;
				if (sep < textRenderer.linesRead) {
					question = textRenderer.textWidth(scrollLines[sep]);
					sliceH = textRenderer.lineHeight;

					textRenderer.screenGraphics.fillRect(timer + pixel - (question >> 1), cy - (sliceH >> 1) + (textRenderer.lineHeight * 3),
							question, sliceH);
					textRenderer.drawText(scrollLines[sep], timer + pixel, cy + (textRenderer.lineHeight * 3), Graphics.HCENTER | Graphics.VCENTER);
				}

				sep = line + 4;
				if (sep < textRenderer.linesRead) {
					question = textRenderer.textWidth(scrollLines[sep]);
					sliceH = textRenderer.lineHeight;

					textRenderer.screenGraphics.fillRect(timer + pixel - (question >> 1), cy - (sliceH >> 1) + (textRenderer.lineHeight * 4),
							question, sliceH);
					textRenderer.drawText(scrollLines[sep], timer + pixel, cy + (textRenderer.lineHeight * 4), Graphics.HCENTER | Graphics.VCENTER);
				}

				drawRisingText(langText[6] + ": *", -1);

				UpdateIMC();
			}

			if (input.isDirectionDown(5, true) || input.wasSoftKeyPressed()
					|| input.isKeyDown(Canvas.KEY_NUM5) || input.isKeyDown(Canvas.KEY_STAR))
				quit = true;

			// The screen ends once the page start passes the last loaded text line.
			if (line > textRenderer.linesRead - 1)
				quit = true;

			textRenderer.endLoopPass(frameMillis);
		}

		input.setKeyDown(Canvas.KEY_STAR, false);
		input.clearSoftKey();

		// Done
		scene.removeSlot(107);

		textRenderer.needsRedraw = true;
		textRenderer.screenGraphics.setColor(0, 0, 0);
		textRenderer.screenGraphics.fillRect(0, 0, textRenderer.screenWidth, textRenderer.screenHeight);

		UpdateIMC();
		nightMode = oldstns;
		// Perspective values go back to the in-game setup after the 40/10/7500 used for this
		// screen.
		scene.fieldOfView = 65.0f;
		scene.nearClip = 250.0f;
		scene.farClip = 5500.0f;
		scene.camera.setPerspective(scene.fieldOfView, (float) viewportWidth / viewportHeight, scene.nearClip,
				scene.farClip);

		canvas.pauseOnHide = true;

		carSelectActive = false;
		risingTextProgress = 0;
	}
}
