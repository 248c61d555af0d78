/*
 * Keeps one instance of every scene in a map keyed by scene id and tracks which one is current;
 * the singleton's constructor registers them all and enters scene 0. Normal switches reset the
 * outgoing scene unless it reports interactive, then refresh and configure the incoming one.
 * pushScene instead freezes the game view's sprites and hides the current scene without resetting
 * it, and returnToLastScene brings the remembered scene back without refreshing it. Only one
 * previous scene id is kept.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class SceneManager 			// 类说明：场景管理器类
{
	private BaseWidget currentScene; 			// 当前画面实体对象
	
	/**
	 * Set on every switch from the outgoing scene's type and state, or to -1 when there was none;
	 * the next switch overwrites them.
	 */
	private byte lastSceneId;					// 暂存的上一个SceneId
	private byte lastSubId;						// 暂存的上一个SubId
	
	/**
	 * Lookups box the byte id, so an entry is found only under a key equal to that Byte; a second
	 * registration with the same type replaces the first.
	 */
	private HashMap sceneMap = new HashMap();	// 各离散画面的映射表
	private static SceneManager instance;

	/**
	 * Created on first call; release clears it, so the next call rebuilds every scene.
	 */
	public static SceneManager getInstance( ) // 取得本类的实例
	{
		if ( instance == null )
		{
			instance = new SceneManager( );
		}
		return instance;
	}

	private SceneManager( ) 					// 默认构造器
	{
		registerAllScenes( );
		// Starts on scene 0 with lastSceneId -1, since currentScene is still null.
		switchScene( ( byte ) 0, ( byte ) 0 );
	}//SceneManager( )

	/**
	 * Switches with destroy true but create false, so the target keeps its state from before
	 * pushScene and the scene being left becomes lastSceneId. Example: from scene 2, pushScene to
	 * 30 leaves last at 2; returning makes 2 current and last 30.
	 */
	private void enterScene( byte sceneId ) 					// 恢复暂停的场景
	{
		GameActivity.getInstance( ).getGameView( ).unfreezeSprites( );
		
		switchSceneFull( sceneId, ( byte ) -1, ( byte ) -1, ( byte ) -1, true, false );
		SceneManager.getInstance( ).getCurrentScene( ).setVisible( true );

		// With requests still pending on the game view, the restored scene's view gets
		// setEditTextsEnabled(false).
		if ( GameActivity.getInstance( ).getGameView( ).countVisibleSprites( ) > 0 )
		{
			BaseWidget scene = SceneManager.getInstance( ).getCurrentScene( );
			if ( scene != null )
			{
				ContainerLayout view = scene.getView( );
				if ( view != null )
				{
					view.setEditTextsEnabled( false );
				}
			}
		}
	}//enterScene()

	private void registerAllScenes( ) 			// 注册所有的实体
	{
		registerScene( new LoadingScreen( this, ( byte ) 0 ) ); 
		registerScene( new MainMenuScene( this, ( byte ) 1 ) );
		registerScene( new MainScene( this, ( byte ) 2 ) ); 
		registerScene( new GuildData( this, ( byte ) 3 ) );
		registerScene( new EmailListPage( this, ( byte ) 4 ) );
		registerScene( new ChatScreen( this, ( byte ) 5 ) );
	    registerScene( new FriendListPage( this, ( byte ) 6 ) );
	    registerScene( new WarehouseView( this, ( byte ) 7 ) );
	    registerScene( new CreditsScene( this, ( byte ) 8 ) );
		registerScene( new HeroSummonPage( this, ( byte ) 10 ) );
		registerScene( new GameTopScene( this, ( byte ) 11 ) );
		registerScene( new InventoryScene( this, ( byte ) 12 ) );
		registerScene( new RewardPage( this, ( byte ) 13 ) );
		registerScene( new ForgeScene( this, ( byte ) 15 ) );
		registerScene( new GameBallMapScene( this, ( byte ) 16 ) );
		registerScene( new AchievementPage( this , ( byte ) 17 ) );
		registerScene (new LegionPkPage ( this , ( byte ) 18 ) );
		registerScene (new ResultScreen ( this , ( byte ) 19 ) );
		registerScene ( new Top100ChallengeScene( this , ( byte ) 20 ) );
		registerScene( new PkBattleScene ( this , ( byte ) 21 ) );
		registerScene( new BallStarScene(this , ( byte ) 22 ) );
		registerScene( new HonorWarPositionScreen( this , ( byte ) 25 ) );
		registerScene( new SignScene( this, ( byte ) 23 ) );
		registerScene( new CollectionScene( this, ( byte ) 24 ) );
        registerScene( new PlayerAvatarPage( this, ( byte ) 28 ) );
		registerScene(new TeamSelectPage(this, ( byte ) 27 ));
 		registerScene(new MailPanel(this, ( byte ) 29 ));
		registerScene(new EquipForgePage(this, ( byte ) 9 ));
        registerScene( new LineupPanel( this, ( byte ) 14 ) );	// 战斗配置
        registerScene(new ConfirmScene(this, ( byte ) 30 ));			//确认提示界面
        registerScene(new AllianceMainPage(this, ( byte ) 31 )); // 公会主界面
        registerScene(new StorePage2(this, ( byte ) 32 ));
        registerScene( new BossSelectScene( this, ( byte ) 33 ) );
        registerScene( new BossScene( this, ( byte ) 34 ) );
        registerScene( new StorePage( this, ( byte ) 35 ) );
		registerScene(new CrossServerFightScene(this, ( byte ) 36 ));

	}

	private BaseWidget[] getAllScenes( ) 		// 取得注册过的全部实例
	{
		if ( sceneMap == null )
		{
			return null;
		}

		BaseWidget[] desArray = new BaseWidget[ 0 ];

		ArrayList tempList = new ArrayList( );
		// The order follows the HashMap, not the order of registration.
		for ( Iterator it = sceneMap.entrySet( ).iterator( ); it.hasNext( ); )
		{
			Entry entry = ( Entry ) it.next( );
			tempList.add( entry.getValue( ) );
		}

		return ( BaseWidget[] ) tempList.toArray( desArray );
	}

	public BaseWidget getScene( byte sceneId ) 	// 取得指定类型的实例
	{
		return ( BaseWidget ) sceneMap.get( sceneId );
	}//getScene( )

	public void switchScene( byte sceneId, byte subId ) // 切换至新的画面
	{
		switchSceneWithArgs( sceneId, subId, ( byte ) -1, ( byte ) -1 );
	}

	public void switchSceneWithArg( byte sceneId, byte subId, byte param )
	{
		switchSceneWithArgs( sceneId, subId, param, ( byte ) -1 );
	}

	public void switchSceneWithArgs( byte sceneId, byte subId, byte param, byte param2 )
	{
		//默认需要销毁切换前的场景
		switchSceneFull( sceneId, subId, param, param2, true, true );
	}

	/**
	 * destroy decides whether the outgoing scene is reset and dropped; create decides whether the
	 * incoming one is refreshed and given subId, param and param2. With destroy false and an
	 * unknown id, the old scene stays current.
	 */
	public void switchSceneFull( byte sceneId, byte subId, byte param, byte param2, boolean destroy, boolean create )
	{
		if ( currentScene != null )
		{
			this.lastSceneId = currentScene.type;
			this.lastSubId = currentScene.state;
			if ( destroy )
			{
				// Interactive scenes skip reset but are still replaced as current.
				if ( !currentScene.isInteractive( ) )
				{
					currentScene.reset( );
				}
				currentScene = null;
				GameUtils.forceGc( );
			}
		}
		else
		{
			this.lastSceneId = -1;
			this.lastSubId = -1;
		}

		if ( sceneMap.containsKey( sceneId ) )
		{
			currentScene = ( BaseWidget ) sceneMap.get( sceneId );
			
			if ( create )
			{
				currentScene.refresh( ); 
				currentScene.setInteractive( false );
				
				// param is applied only to BarWidget scenes and only when it is not -1; param2 is
				// passed on even when it is -1.
				if ( param != -1 && currentScene instanceof BarWidget )
				{
					( ( BarWidget ) currentScene ).setIndex( param ); 
				}
				
				currentScene.setLayer( param2 ); 
				
				currentScene.setState( subId ); 
			}
		}//if
		else
		{
			// Unknown ids are only logged; after a destroying switch currentScene is then null, so
			// drawing and updating do nothing.
			Logger.log( "sceneId为 ：<" + sceneId  + ">没有在Game场景列表中注册,请在GameControl中注册!" );
		}
	}

	public void registerScene( BaseWidget instance )	// 注册一个实体
	{
		if ( instance != null )
		{
			this.sceneMap.put( instance.getType( ), instance );
		}
	}
    
	public void drawCurrentScene( Canvas gl, Paint paint )		// 描绘函数
	{
		if ( currentScene == null || !currentScene.isVisible( ) )
		{
			return;
		}

		currentScene.draw( gl, paint );
	}//drawCurrentScene( )

	public void resumeAllScenes()
	{
		BaseWidget[] tempArray = getAllScenes( );
		if ( tempArray == null )
		{
			return;
		}

		for ( int i = 0; i < tempArray.length; i++ )
		{
			tempArray[ i ].setVisible( true );
		}
	}

	public void pushScene( byte sceneId, byte subId, byte param, byte param2 )
	{
		// The current scene is hidden, not reset, and switchSceneFull then records it as
		// lastSceneId for returnToLastScene.
		GameActivity.getInstance( ).getGameView( ).freezeSprites( );
		
		//当前场景暂停刷新
		SceneManager.getInstance( ).getCurrentScene( ).setVisible( false ); 
		
		//=============当前的那个场景不销毁=====================================//
		switchSceneFull( sceneId, subId, param, param2, false, true );		// 开始切换画面
		//=============当前的那个场景不销毁=====================================//
	}//pushScene( )

	public void returnToLastScene( )			// 返回到上一个画面
	{
		enterScene( lastSceneId );
	}

	public void destroyAllScenes( )				// 销毁注册过的场景实例
	{
		Logger.log( "**********destroyAllScene()开始执行遍历场景的销毁***************************");
		for ( Iterator it = sceneMap.entrySet( ).iterator( ); it.hasNext( ); )
		{
			BaseWidget temp = ( BaseWidget ) ( ( Entry ) it.next( ) ).getValue( );
			
			// The current scene and interactive scenes are kept; every other registered scene is
			// reset but stays registered.
			if ( temp != currentScene && !temp.isInteractive( ) )
			{
				Logger.log( "**********destroyAllScene()消耗场景Id = < " + temp.getType( ) + " >***************************");
				temp.reset( );
			}
		}
		
		Logger.log( "**********destroyAllScene()结束执行遍历场景的销毁END***************************");
	}

	public BaseWidget getCurrentScene()
	{
		return currentScene;
	}
	
	public void updateCurrentScene( ) // 当前场景的更新
	{
		if ( currentScene == null || !currentScene.isVisible( ) )
		{
			return;
		}

		currentScene.detach( ); 
	}

	public void release( )		// 销毁函数
	{
		if ( currentScene != null )
		{
			// Reset here regardless of its interactive flag, unlike during switches.
			currentScene.reset( );
			currentScene = null;
		}
		
		if ( sceneMap != null )
		{
			sceneMap.clear( );
			sceneMap = null; 
		}
		
		// Clearing the singleton lets getInstance build a new manager and a new set of scenes.
		instance = null;
	}//release()

}//class SceneManager
