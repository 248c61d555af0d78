/*
 * Holds a grid of tile indices, tiles[row][column], and walks it at a screen offset. Tile size,
 * rows, columns and the grid must be set before draw, since tile sizes are divisors and the grid
 * is read directly. Large screens visit every cell; otherwise only the camera's window is visited,
 * shifted by its sub-tile offset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class TileMap
{
	// 地图图块集。
	private Bitmap tileset; 
	// tile的宽度。
	private int tileWidth; 
	// tile的高度。
	private int tileHeight; 
	// 摄像机。
	private GameMap camera;
	// 地图总行数。 
	private int rows; 
	// 地图总列数。
	private int columns; 
	// 用于填充的tile索引。格式tiles[行][列] 
	private int[][] tiles; 

	public TileMap(GameMap gameMap, Bitmap bitTileset) 
	{
		camera = gameMap;
		tileset = bitTileset;
	}

	// 只计算tile在图块集中的行列，不做任何绘制。
	private void drawTile(Canvas canvas, Paint paint, int tile, int x, int y, int index) 
    {
		// -1 marks an empty cell. The low 8 bits give the tileset index and bits from 29 up select
		// a case, of which only default exists: a 320-wide tileset with 32-px tiles has 10 per
		// row, so index 23 is row 2, column 3.
		if (tile != -1) 
        {
			int offset = tile & 0x0FF;
			switch ((tile >> 29) & 0xff) 
            {
			default:
				int tilewidthNum = tileset.getWidth() / this.tileWidth;
				int rows = offset / tilewidthNum;
				int col = offset % tilewidthNum;
				break;
			}
		}
	}

	/**
	 * 获取地图上每一个tile的宽度（单位：像素） 
	 * @return
	 */
	public int getTileWidth() 
    {
		return tileWidth;
	}

	/**
	 * 设置地图上每一个tile的宽度（单位：像素） 
	 * @param tileWidth
	 */
	public void setTileWidth(int tileWidth) 
    {
		this.tileWidth = tileWidth;
	}

	/**
	 * 绘制 地图 
	 * @param canvas画笔。
	 * @param paint画笔属性。
	 */
	public void draw(Canvas canvas, Paint paint, int x, int y) 
    {
		if (GameActivity.isLargeScreen()) 
        {
			// 画所有的tile。
			for(int tileY = 0; tileY < rows; tileY++) 
            {
				for(int tileX = 0; tileX < this.columns; tileX++) 
                {
					// 得到tile索引。
					if (tileY >= rows || tileX >= columns) {
						continue;
					}
					int tileIndex = tiles[tileY][tileX];
					int p_x = tileX * tileWidth + x;
					int p_y = tileY * tileHeight + y;
					this.drawTile(canvas, paint, tileIndex, p_x, p_y, columns * tileY + tileX);
				}
			}
		} 
        else 
        {
			// 一屏显示多少行：一屏高 / 一个tile的高。
			int row = this.camera.getScreenHeight() / tileHeight + 2;
			// 一屏显示多少列：一屏宽 / 一个tile的宽。
			int column = this.camera.getScreenWidth() / tileWidth + 2;
			// 现在所在列数：摄像机的x坐标 / 一个tile的宽。
			int nowy = this.camera.getCameraX() / tileWidth ;
			// 现在所在行数：摄像机的y坐标 / 一个tile的高。
			int nowx = this.camera.getCameraY() / tileHeight ;
			// Pixel remainder of the camera inside its tile; tiles shift left and up by it, so
			// camera x 100 with 32-px tiles starts at column 3, drawn 4 px left of x.
			int mx = this.camera.getCameraX() % tileWidth ;
			int my = this.camera.getCameraY() % tileHeight ;
			
			for (int j = 0; j < row; j++) 
            {
				for (int i = 0; i < column; i++) 
                {
					// 得到tile索引。
					if (j + nowx >= rows || i + nowy >= columns) {
						continue;
					}
					int tileIndex = tiles[nowx + j][nowy + i];
					// 在屏幕上算出x坐标
					int p_y = i * tileWidth + x - mx;
					// 在屏幕上算出y坐标
					int p_x = j * this.tileHeight + y - my;

					this.drawTile(canvas, paint, tileIndex, p_y, p_x, (column + nowy)*j + (nowx + i));
				}
			}
		}
	}

	/**
	 * 设置tiles数组。 
	 */
	public void setTiles(int[][] _tiles) 
    {
		this.tiles = _tiles;
	}

	public int getTileHeight() 
    {
		return tileHeight;
	}

	public void setTileHeight(int tileHeight) 
    {
		this.tileHeight = tileHeight;
	}

	public int getColumns() 
    {
		return columns;
	}

	public void setColumns(int columns) 
    {
		this.columns = columns;
	}

	public int getRows() 
    {
		return rows;
	}

	public void setRows(int rows) 
    {
		this.rows = rows;
	}

	public void recycle() 
    {
		if (tiles != null) {
			for(int i=0;i<this.tiles.length;i++) 
            {
				this.tiles[i] = null;
			}
			tiles = null;
		}
		tileset = null;
		camera = null;
	}
}
