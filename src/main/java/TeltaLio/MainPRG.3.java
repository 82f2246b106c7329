package TeltaLio;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Transformable;

import unnamed.Options;
import unnamed.Screen;
import unnamed.Scene;

public class MainPRG extends javax.microedition.midlet.MIDlet implements Runnable {
    public byte auxPal[]=new byte[768];
    public String a[]=new String[11];
    public String[] b;
    public Options a_4;
    public Screen a_5;
    public Scene a_6;
    // type of the player car
    public int b_3=0;
    public int c_3=0;
    // night mode: palettes and front lights
    public boolean a_10=false;
    // fog mode
    public boolean b_4=false;
    // map lines are read without mirroring
    public boolean c_4=false;
    public int m=0;
    public int w;
    // id of the map file
    public int y;

    public javax.microedition.m3g.Group[] a_15=new javax.microedition.m3g.Group[ag+1];
    public javax.microedition.m3g.Group[] b_6=new javax.microedition.m3g.Group[ag+1];
    public javax.microedition.m3g.Group[] c_6=new javax.microedition.m3g.Group[ag+1];
    public float[] a_17=new float[ag+1];
    public int[] aD=new int[ag+1];

    // offset of the map inside the tile grid
    public int ai_2=0;
    // size of the map read from the file
    public int aj_2=20;
    // size of the tile grid
    public int ak_2=28;
    // number of tile types
    public int al_2=8;

    // node count and first node id for each tile type
    public int[] aK=new int[al_2+1];
    public int[] aL=new int[al_2+1];

    public byte[][] a_18=new byte[ak_2][ak_2];
    public byte[][] b_9=new byte[ak_2][ak_2];
    public byte[][] c_8=new byte[ak_2][ak_2];
    public byte[][] d_5=new byte[ak_2][ak_2];

    // car types from this one on use the shared chassis texture when f_4 is set
    public int an_2=4;
    public boolean f_4=false;
    
    /**
     * Builds car nCar from a chassis, four wheels, a shadow and optional lights. These are grouped
     * under a_15[nCar] and attached to the root.
     */
    public void LoadCar(int nCar,String path,int typeCar){
    	System.out.println((new StringBuffer().append("nCar:").append(nCar)).toString());
    	a_6.nodeKind=68;
        // Each car owns nine consecutive node slots, nBase+0 to nBase+8. Car 0 uses 150 to 158 and
        // car 1 uses 159 to 167. Map tiles take ids 10 to 71, so the two ranges never overlap.
        int nBase=150+nCar*9;
        
        String meshWheel="/data/cars/car01/wheel.m3g";
        
        aD[nCar]=typeCar;
        a_17[nCar]=a_4(nCar);
        // The shared chassis texture comes with a stretched scale of 1.25, 1.2 and 1.01 times
        // a_17. The car's own texture keeps a uniform scale.
        if (typeCar>=an_2 && f_4){
            a_6.addNode(nBase+0,0,0, (new StringBuffer().append(path).append("/chassis.m3g")).toString(), (new StringBuffer().append("/data/cars/telo.png")).toString(),true,true,false,null,null);
            ((Transformable)a_6.nodes[nBase+0]).setScale(a_17[nCar]*1.25f, a_17[nCar]*1.2f, a_17[nCar]*1.01f);
        }else{
            a_6.addNode(nBase+0,0,0, (new StringBuffer().append(path).append("/chassis.m3g")).toString(), (new StringBuffer().append(path).append("/chassis_64X64.png")).toString(),true,true,false,auxPal,null);
            ((Transformable)a_6.nodes[nBase+0]).setScale(a_17[nCar], a_17[nCar], a_17[nCar]);
        }
        // M3G draws lower layers first. Here the chassis is 10, the shadow 11, the wheels 12, the
        // lights 14 and the backlight 15.
        a_6.appearances[nBase].setLayer(10);
    	a_6.polygonModes[nBase+0].setPerspectiveCorrectionEnable(false);
    	
    	Object imgWheel=null;
        
    	String textureWheel=(new StringBuffer().append(path).append("/wheel_32X32.png")).toString();        
        
		a_6.addNode(nBase+1,151,0, meshWheel, textureWheel,true,false,false,null,null);
		a_6.addNode(nBase+2,151,nBase+1, meshWheel, textureWheel,true,false,false,null,null);
		a_6.addNode(nBase+3,151,nBase+1, meshWheel, textureWheel,true,false,false,null,null);       
        a_6.addNode(nBase+4,151,nBase+1, meshWheel, textureWheel,true,false,false,null,null);
                
        a_6.polygonModes[nBase+1].setPerspectiveCorrectionEnable(false);
        a_6.polygonModes[nBase+2].setPerspectiveCorrectionEnable(false);
        a_6.polygonModes[nBase+3].setPerspectiveCorrectionEnable(false);
        a_6.polygonModes[nBase+4].setPerspectiveCorrectionEnable(false);
                        
        a_6.appearances[nBase+1].setLayer(12);
        a_6.appearances[nBase+2].setLayer(12);
        a_6.appearances[nBase+3].setLayer(12);
        a_6.appearances[nBase+4].setLayer(12);
         
        // c_3 sets the detail level. Below 2 the shadow uses T_64X64 with nodeKind 66; from 2 up
        // it uses the _b texture with nodeKind 68. The backlight and ground light need c_3 below
        // 3, and the front light plane needs it below 2.
        if (c_3<2){
        	a_6.nodeKind=66;
            a_6.addNode(nBase+5, 155, 155, "/data/acc/arrow/plane.m3g", "/data/acc/shadow/T_64X64.png",true,false,false,null,null);
        }else{
        	a_6.nodeKind=68;
        	a_6.addNode(nBase+5, 155, 155, "/data/acc/arrow/plane.m3g", "/data/acc/shadow/T_64X64_b.png",true,false,false,null,null);
        }
        a_6.polygonModes[nBase+5].setPerspectiveCorrectionEnable(false);
        a_6.appearances[nBase+5].setLayer(11);    
        
        if (c_3<3){
        	a_6.nodeKind=65;
        	a_6.addNode(nBase+6, nBase+6, nBase+6, "/data/acc/arrow/plane.m3g", "/data/acc/backlight/T_64X64.png",true,true,false,null,null);
        	a_6.polygonModes[nBase+6].setPerspectiveCorrectionEnable(false);
        	a_6.appearances[nBase+6].setLayer(15);
        }
        b(nBase,250,250,250);
	    
        a_15[nCar]=new Group();//create new group car
        b_6[nCar]=new Group();//create new group car
        b_6[nCar].addChild(a_6.nodes[nBase+0]);
                      
        if (c_3<3) {
        	b_6[nCar].addChild(a_6.nodes[nBase+6]);
        	b(nBase+6,70,20,20);
        	((Transformable)a_6.nodes[nBase+6]).setOrientation(0f, 0f, 1f,0f);
        	((Transformable)a_6.nodes[nBase+6]).postRotate(90f, 1f, 0f,0f);
        	((javax.microedition.m3g.Node)a_6.nodes[nBase+6]).setRenderingEnable(true);
        	
        }  
        
        
        c_6[nCar]=new Group();//create new group car        
        c_6[nCar].addChild(a_6.nodes[nBase+5]);
        a_15[nCar].addChild(c_6[nCar]);
        ((Transformable)a_6.nodes[nBase+5]).setTranslation(0.0f, -50.0f, 75.0f);
        ((Transformable)a_6.nodes[nBase+5]).setScale(0.7f, 0.8f, 1.3f);
        ((javax.microedition.m3g.Node)a_6.nodes[nBase+5]).setRenderingEnable(true);
        
        a_15[nCar].addChild(a_6.nodes[nBase+1]);
        a_15[nCar].addChild(a_6.nodes[nBase+2]);
        a_15[nCar].addChild(a_6.nodes[nBase+3]);
        a_15[nCar].addChild(a_6.nodes[nBase+4]);
        a_15[nCar].addChild(b_6[nCar]);
        // Front lights are built for the player car in every mode but only rendered in night mode.
        // Other cars get them only at night.
        if (a_10 || nCar==0) {
        	System.out.println("FrontLight"); 
        	if (c_3<2){
				a_6.addNode(nBase+7, 157, 157, "/data/acc/arrow/plane.m3g", "/data/acc/frontlight/T_64X64.png",true,false,false,null,null);
	        	System.out.println("FrontLight_1");
				a_6.polygonModes[nBase+7].setPerspectiveCorrectionEnable(false);
				System.out.println("FrontLight_2");        	
	            b(157,100,100,100);
	        	System.out.println("FrontLight_3");   	
	            ((Transformable)a_6.nodes[nBase+7]).setOrientation(180f, 0f, 1f,0f);
	        	((Transformable)a_6.nodes[nBase+7]).postRotate(90f, 1f, 0f,0f);
	            ((Transformable)a_6.nodes[nBase+7]).setScale(0.7f, 0.3f, 0.5f);
	            ((javax.microedition.m3g.Node)a_6.nodes[nBase+7]).setRenderingEnable(a_10);
	        	System.out.println("FrontLight_4");
	            a_6.appearances[nBase+7].setLayer(14);
	            
	            b_6[nCar].addChild(a_6.nodes[nBase+7]);
	        	System.out.println("FrontLight_5");
        	}   
        	
        	System.out.println("FrontLightGround");
        	
			if (c_3<3){        	
	            a_6.addNode(nBase+8, 158, 158, "/data/acc/arrow/plane.m3g", "/data/acc/frontlightground/T_64X64.png",true,false,false,null,null);
	        	a_6.polygonModes[nBase+8].setPerspectiveCorrectionEnable(false);
	            b(158,100,100,100);
	            ((Transformable)a_6.nodes[nBase+8]).setTranslation(0.0f, -45f, -320.0f);
	        	((Transformable)a_6.nodes[nBase+8]).setOrientation(0f, 0f, 1f,0f);
	            ((Transformable)a_6.nodes[nBase+8]).setScale(1f, 1f, 1.4f);
	            if (a_6.nodes[nBase+8]!=null) ((javax.microedition.m3g.Node)a_6.nodes[nBase+8]).setRenderingEnable(a_10);
	            a_6.appearances[nBase+8].setLayer(14);
	            a_15[nCar].addChild(a_6.nodes[nBase+8]);
            }
        }        
        
        ((Transformable)a_6.nodes[nBase+1]).setOrientation(0f, 0.0f, 1.0f, 0.0f);	        
        ((Transformable)a_6.nodes[nBase+2]).setOrientation(180f, 0.0f, 1.0f, 0.0f);
        ((Transformable)a_6.nodes[nBase+3]).setOrientation(0f, 0.0f, 1.0f, 0.0f);
        ((Transformable)a_6.nodes[nBase+4]).setOrientation(180f, 0.0f, 1.0f, 0.0f);
        
		((javax.microedition.m3g.Node)a_6.nodes[nBase+0]).setRenderingEnable(true);
		((javax.microedition.m3g.Node)a_6.nodes[nBase+1]).setRenderingEnable(true);
		((javax.microedition.m3g.Node)a_6.nodes[nBase+2]).setRenderingEnable(true);
		((javax.microedition.m3g.Node)a_6.nodes[nBase+3]).setRenderingEnable(true);
		((javax.microedition.m3g.Node)a_6.nodes[nBase+4]).setRenderingEnable(true);		
        ((Group)a_6.root).addChild(a_15[nCar]);  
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
				a_6.removeNode(ii);
        	}
        }
    	
        KillAccs();
	}

    
    public void LoadMap(String pathMap,String pathData,boolean lowQuality){        
        // Fog mode wins over night mode. Both recolour back1tex.png through auxPal; otherwise the
        // image is loaded into slot 10 unchanged.
        if (this.b_4) {
            a_5.loadPalette((new StringBuffer()).append(pathData).append("/").append("fog.act").toString(), auxPal);
            a_5.images[10]=a_5.loadImage((new StringBuffer()).append(pathData).append("/").append("back1tex.png").toString(),auxPal,1);
        }else if (a_10){
            a_5.loadPalette((new StringBuffer()).append(pathData).append("/").append("night.act").toString(), auxPal);
            a_5.images[10]=a_5.loadImage((new StringBuffer()).append(pathData).append("/").append("back1tex.png").toString(),auxPal,1);
        }else
            a_5.loadImageSlot(10,(new StringBuffer()).append(pathData).append("/").append("back1tex.png").toString());
        // sky colours at the top and bottom of the background image
    	int[] tmpRGB=new int[10];
    	// Single pixels are read from column 0: row 0 gives aS and row fontHeight(10)-1 gives aT.
    	a_5.images[10].getRGB(tmpRGB, 0, 1, 0, 0, 1, 1);
    	aS=tmpRGB[0];
    	a_5.images[10].getRGB(tmpRGB, 0, 1, 0, a_5.fontHeight(10)-1, 1, 1);
    	aT=tmpRGB[0];
		m();
    	
		LoadAccs(pathData);
        a_6.nodeKind=68;
		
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
        				(new StringBuffer()).append("INnTyp: ").append(y).toString();
        				pathRes=(new StringBuffer()).append(pathMap).append("/street1.m3g").toString();
        				if (lowQuality) a_6.addNode(aL[y], (new StringBuffer()).append(pathData).append("/street_128X128.png").toString(),null,false,false);
        				else a_6.addNode(aL[y], 0,0,pathRes,(new StringBuffer()).append(pathData).append("/street_128X128.png").toString(), false,false,false,null,a_6.fog);
        			}
        			if (y==2) {
        				pathRes=(new StringBuffer()).append(pathMap).append("/crossin-t.m3g").toString();
        				// In low quality the junction and curve types only borrow the road
        				// appearance. For every type, copies beyond x 0 are never added.
        				if (lowQuality) a_6.appearances[aL[y]]=a_6.appearances[aL[1]];
        				else a_6.addNode(aL[y], 0, aL[1],pathRes,"", false,false,false,null,a_6.fog);
        			}
        			if (y==3) {
        				pathRes=(new StringBuffer()).append(pathMap).append("/crossin.m3g").toString();
        				if (lowQuality) a_6.appearances[aL[y]]=a_6.appearances[aL[1]];
        				else a_6.addNode(aL[y], 0, aL[1],pathRes,"", false,false,false,null,a_6.fog);
        			}
        			
        			if (y==4) {
        				pathRes=(new StringBuffer()).append(pathMap).append("/curve.m3g").toString();
        				if (lowQuality) a_6.appearances[aL[y]]=a_6.appearances[aL[1]];
        				else a_6.addNode(aL[y], 0, aL[1],pathRes,"", false,false,false,null,a_6.fog);
        			}        			
        			
        			if (y==5){
        				pathRes=(new StringBuffer()).append(pathMap).append("/grass1.m3g").toString();
        				if (lowQuality) a_6.addNode(aL[y],(new StringBuffer()).append(pathData).append("/grass1_64X64.png").toString(),null,false,false);
        				else a_6.addNode(aL[y], 0,0,pathRes,(new StringBuffer()).append(pathData).append("/grass1_64X64.png").toString(),false,false,false,null,a_6.fog);
        			}
        			
        			if (y==6){
				        pathRes=(new StringBuffer()).append(pathMap).append("/building1.m3g").toString();
	        			String textureRes=(new StringBuffer()).append(pathData).append("/building1_64X64.png").toString();

	        			if (lowQuality) a_6.addNode(aL[y],textureRes,null,true,false);
	        			else a_6.addNode(aL[y], 0,0,pathRes,textureRes,true,false,false,null,a_6.fog);
        			}
        			if (y==7){
				        pathRes=(new StringBuffer()).append(pathMap).append("/building1.m3g").toString();
		        			String textureRes=(new StringBuffer()).append(pathData).append("/building2_64X64.png").toString();
		        			if (lowQuality) a_6.addNode(aL[y],textureRes,null,true,false);
		        			else a_6.addNode(aL[y],0,0,pathRes,textureRes,true,false,false,null,a_6.fog);
    				}
        			if (y==8){
				        pathRes=(new StringBuffer()).append(pathMap).append("/building1.m3g").toString();
		        			String textureRes=(new StringBuffer()).append(pathData).append("/building3_64X64.png").toString();
		        			if (lowQuality) a_6.addNode(aL[y],textureRes,null,true,false);
		        			else a_6.addNode(aL[y], 0,0,pathRes,textureRes,true,false,false,null,a_6.fog);
        			}
        			
        		}else{
        			if (!lowQuality){
        				if (y!=6 && y!=7 && y!=8) a_6.addNode(ii, -1,aL[y], pathRes,"", false,false,false,null,a_6.fog);
        				else a_6.addNode(ii, -1,aL[y], pathRes,"", true,false,false,null,a_6.fog);
        			}
        		}
        		if (y==6 || y==7 || y==8){
	        		// Building height depends on c_3: 0 gives a Y scale of 1.4 and 4 gives 1.0.
	        		float perc=(float)(14-c_3)/10f;
        			((Transformable)a_6.nodes[ii]).setScale(1f, perc, 1f);	    	        			
        		}
        		try	{
	    			if (a_6.nodes[ii]!=null) {
	    				((javax.microedition.m3g.Node)a_6.nodes[ii]).setRenderingEnable(false);
	    				// The node is removed first so that an id already in the scene is not
	    				// attached to the root a second time.
	    				if (((Group)a_6.root).getChildCount()>0) ((Group)a_6.root).removeChild(a_6.nodes[ii]);
	    				if (aL[y]!=ii){
		    				// Each copy gets its own duplicated Appearance, so its polygon mode
		    				// and appearance changes stay separate from the first node of the
		    				// type.
		    				a_6.appearances[ii]=(Appearance)((Object3D)a_6.appearances[aL[y]]).duplicate();
	    				}
						a_6.polygonModes[ii].setPerspectiveCorrectionEnable(true);
	    				a_6.appearances[ii].setPolygonMode(a_6.polygonModes[ii]);
	    				a_6.appearances[aL[y]].setFog(a_6.fog);
	    				a_6.nodes[ii].setAppearance(0,a_6.appearances[ii]);
	    				((Group)a_6.root).addChild(a_6.nodes[ii]);
						}
				} catch (Exception e) {
					e.toString();
					UpdateIMC();
				}
        		ii++;
        		
        	}
        	(new StringBuffer()).append("nTyp: ").append(y).toString();
    	    UpdateLoading(y, al_2, "");
        }
        
        String pathMaps="/data/maps";
        
        System.out.println((new StringBuffer()).append(pathMaps).append("/map0").append(y).append(".map").toString());
        (new StringBuffer()).append("openFile MAP: ").append(y).toString();
        a_5.openMap((new StringBuffer()).append(pathMaps).append("/map0").append(y).append(".map").toString());
    	    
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
        	String buf=a_5.readMapLine();
        	if (c_4){
        		for (byte iy=0;iy<aj_2;iy++){
        			ch=(new StringBuffer()).append("").append(buf.charAt(iy)).toString();
        			tmp=(byte)Screen.charToTile(ch);
        			if (tmp==-1) {
        				a_18[(byte)(iy+ai_2)][(byte)(ix+ai_2)]=1;
        			}else{
        				a_18[(byte)(iy+ai_2)][(byte)(ix+ai_2)]=(byte)tmp;
        			}
        		}
        	}else{
        		for (byte iy=0;iy<aj_2;iy++){
        			ch=(new StringBuffer()).append("").append(buf.charAt(iy)).toString();
        			tmp=(byte)Screen.charToTile(ch);
        			if ( tmp==-1 ) {
        				// Without c_4 the columns are mirrored: iy 0 lands at index 23 and iy 19
        				// at index 4. With c_4, iy 0 lands at index 4. Every line needs at least
        				// aj_2 characters, or charAt throws.
        				a_18[(byte)(aj_2 - iy + ai_2 - 1)][(byte)(ix+ai_2)]=1;
        			}else{
        				a_18[(byte)(aj_2 - iy + ai_2 - 1)][(byte)(ix+ai_2)]=(byte)tmp;
        			}
        		}
        	}
    	}

        a_5.flush();
        w();
    }

    public void UpdateLoading(int cur, int max, String tip) {
        a_5.needsRedraw = true;
    	a_5.graphics.setClip(0, 0, a_5.width, a_5.height);
        a_5.graphics.setColor(0, 0, 0);
        a_5.graphics.fillRect(0, 0, a_5.width, a_5.height);

        a_5.graphics.setColor(150, 0, 0);
        a_5.graphics.fillRect(5, a_5.textY + a_5.fontHeight(25), a_5.width - 10, 4);

        // The filled width is width*cur/max; for example, 240*3/4 gives 180. max must not be 0.
        // The dark track is drawn first so the unfilled part stays visible.
        a_5.graphics.setClip(0, 0, (a_5.width * cur) / max, a_5.height);
        a_5.graphics.setColor(255, 0, 0);
        a_5.graphics.fillRect(5, a_5.textY + a_5.fontHeight(25), a_5.width - 10, 4);

        // The clip is reset so the caption is not cut off by the progress clip.
        a_5.graphics.setClip(0, 0, a_5.width, a_5.height);
        a_5.drawText(25, a_5.textX, a_5.textY, 3);
    	UpdateIMC();
    }
    
    public void UpdateLoadingBar() {
        a_5.needsRedraw = true;
    	a_5.graphics.setClip(0, 0, a_5.width, a_5.height);
        a_5.graphics.setColor(0, 0, 0);
        a_5.graphics.fillRect(0, 0, a_5.width, a_5.height);

        a_5.graphics.setColor(150, 0, 0);
        a_5.graphics.fillRect(5, a_5.textY + a_5.fontHeight(25), a_5.width - 10, 4);

        // The bar width follows ap_2 out of 16, so the bar fills up and starts again.
        a_5.graphics.setClip(0, 0, (a_5.width * ap_2) / 16, a_5.height);
        a_5.graphics.setColor(255, 0, 0);
        a_5.graphics.fillRect(5, a_5.textY + a_5.fontHeight(25), a_5.width - 10, 4);

        a_5.graphics.setClip(0, 0, a_5.width, a_5.height);
        a_5.drawText(25, a_5.textX, a_5.textY, 3);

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

    public int ap_2 = 0;
    public long a_19 = 0;

    public int aS=0;
    public int aT=0;

    // set while the first car is being loaded
    public boolean u_3;
    
    // switches the player car to the given type and reloads it
    public final void a(int st){
    	b_3=st;
    	System.out.println((new StringBuffer()).append("typeCurCar:").append(b_3).toString());
    	// The palette must be in auxPal before LoadCar runs. LoadCar passes auxPal when it loads
    	// the chassis texture outside the shared-texture case.
    	a_5.loadPalette((new StringBuffer()).append("/data").append("/cars").append("/car0").append(b_3).append("/pal_01.act").toString(), auxPal);
    	if (u_3) UpdateLoading(2, 4, "");
    	// Slots 150 to 158 are freed before LoadCar fills them again.
    	KillCar(0);
    	if (u_3) UpdateLoading(3, 4, "");
    	LoadCar(0,(new StringBuffer()).append("/data").append("/cars").append("/car0").append(b_3).toString(), b_3);
    	if (u_3) UpdateLoading(4, 4, "");
    	if (u_3) {
    		// Only the first load places the car, at cell ai_2+3 (7 with the default sizes).
    		// Clearing u_3 makes later switches skip InitCar and the progress steps.
    		InitCar(0, ai_2+3, ai_2+3);
    		u_3=false;
    	}
    	ResetCarVars(0);
    }
}
