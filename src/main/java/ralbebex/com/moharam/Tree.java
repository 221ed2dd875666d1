/*
 * Shows a collapsible tree of titles read from Text_DataManager and opens a text page when a leaf
 * is tapped. The constructor reads the rows under Parentid as top-level blocks, and FillBlock
 * recursively reads each block's rows as its children, linking siblings through Next and Prior.
 * Draw walks the top-level list; each Block draws itself and, if opened, its children, and records
 * its y in lasty, which onDown then hit-tests against. Dragging moves the top offset, which is
 * kept at or below zero, and a fling sets curspeed, which the timer applies and decays.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

class Tree extends BaseView
{



	/**
	 * One node, holding its title, its row id, links to its first child, siblings and parent, and
	 * the opened and Pressed flags used for drawing and hit-testing.
	 */
	class Block
	{
		Block FirstChild;
		Block Next;
		Block Prior;
		String Title="";
		int id=0;
		boolean opened=false;
		int minheight=-1;
		int maxheight=-1;
		boolean Pressed=false;
		Block Parent=null;
		
		public Block(String t,int id) {
			this.Title = t;
			this.id=id;
			opened = false;
		}

		/**
		 * Leaves take the sblk.png height; branches take Blk.png's height as minheight, recurse
		 * into their children and add each child's minheight to maxheight.
		 */
		public void CalcSizes() {
			if (this.FirstChild == null) {
				minheight=maxheight=HGetFImage("sblk.png").getHeight();				
			}else{				
				minheight=HGetFImage("Blk.png").getHeight();				
				Block c=FirstChild;				
				while(c != null){
					c.CalcSizes();
					maxheight+=c.minheight;
					c=c.Next;
				}
			}
			
		}

		public int GetHeight() {

			int r=minheight;
			if (opened)
				r=maxheight;

			return r;

		}

		/**
		 * The y where this block was last drawn; clicked and the connector lines read it, so it is
		 * current only for blocks drawn in the latest frame.
		 */
		float lasty=0;
		private float Draw(float y, Canvas canvas) {

			// Each ancestor shifts the block left by CRM.HGetFiti(40.0), so a block two levels
			// deep starts at HGetFiti(25) minus twice that amount.
			int left = HGetFiti(25);
			Block p = Parent;
			while (p != null) {
				left -=  CRM.HGetFiti(40.0);
				p = p.Parent;
			}

			lasty = y;
			int width = HGetFImage("Blk.png").getWidth();
			int firstwidth = width;
			if (this.FirstChild != null) {
				if (Pressed)
					canvas.drawBitmap(HGetFImage("Blk2.png"), left, y, null);
				else
					canvas.drawBitmap(HGetFImage("Blk.png"), left, y, null);
				// Leaves room at the right end for the bd.png or bl.png marker, which shows
				// whether the block is opened.
				width -= HGetFImage("bd.png").getWidth();
				if (opened){
					canvas.drawBitmap(
							HGetFImage("bd.png"),
							left + width,
							(minheight - HGetFImage(
									"bl.png").getHeight()) / 2
									+ y, null);
				}
				else
					canvas.drawBitmap(
							HGetFImage("bl.png"),
							left + width,
							(minheight - HGetFImage(
									"bl.png").getHeight()) / 2
									+ y, null);

			} else {

				if (Pressed)
					canvas.drawBitmap(HGetFImage("sblk2.png"), left, y, null);
				else
					canvas.drawBitmap(HGetFImage("sblk.png"), left, y, null);
			}

			if (T == null) {

				T = new Paint();
				T.setColor(Color.BLACK);
				T.setTextSize(CRM.GetFontSize(30));
				T.setAntiAlias(true);
				T.setTypeface(Typeface.createFromAsset(moharram.getactivity().getAssets(),
						"BNazanin.ttf"));
			}

			T.setColor(Color.BLACK);
			T.getTextBounds(Title, 0, Title.length(), B);
			// The title is right-aligned to end at left + width, just before the marker, with its
			// baseline at mid-block.
			canvas.drawText(Title, left + width - B.width(),minheight / 2 + y, T);
			
			T.setColor(0xffe4c394);
			T.setStrokeWidth(3);
			canvas.drawLine(left + firstwidth, minheight / 2 + lasty,
					left + firstwidth + CRM.HGetFiti(30.0), minheight / 2 + lasty,
					T);
			// The vertical connector climbs to the previous sibling's mid-height, or for a first
			// child to the bottom of its parent; both were drawn earlier in the same frame, so
			// their lasty is current.
			if (Prior != null) {
				canvas.drawLine(left + firstwidth + CRM.HGetFiti(30.0),
						minheight / 2 + lasty, left + firstwidth
								+ CRM.HGetFiti(30.0), Prior.minheight / 2 + Prior.lasty,
						T);
			} else {
				if (Parent != null)
					canvas.drawLine(left + firstwidth + CRM.HGetFiti(30.0),
							minheight / 2 + lasty, left + firstwidth
									+ CRM.HGetFiti(30.0),
							Parent.minheight + Parent.lasty, T);
			}
			
			// The next block starts one CRM.HGetFiti(10.0) gap below; an opened block's children
			// fill that space, and the returned y lies below the last of them.
			y += minheight + CRM.HGetFiti(10.0);
			if (opened) {

				Block First = FirstChild;

				while (First != null) {
					y = First.Draw(y, canvas);
					First = First.Next;
				}

			}
			return y;
		}

		/**
		 * Returns the block whose band strictly contains y, checking this block first and then,
		 * only when it is opened, its children in order; x is ignored. Closed children are skipped
		 * because their lasty is stale.
		 */
		public Block clicked(float x, float y) {
			Block cc=this;
			if (y > lasty && y < lasty + minheight) {

			} else {
				cc=null;
				if (opened) {
					cc=null;
					Block FirstC = FirstChild;

					while (FirstC != null) {
						cc = FirstC.clicked(x, y);
						if (cc!=null)
							break;
						FirstC = FirstC.Next;
					}

				} 
			}
			
			return cc;
		}

		private void up() {
			if(FirstChild!=null)
				opened = !opened;
		
		}

	}

	Rect B=new Rect();
	int pid = 0;

	/**
	 * Set to this tree's pid just before a leaf's text page opens.
	 */
	public static int lastparent=0;//ParentId

	public Tree(Activity ac, int Parentid) {
		super(ac);
		Cursor c = Text_DataManager.GetData().GetRows(Parentid);
		pid=Parentid;
		
		// The first row is read without checking moveToFirst's result, so Parentid must have at
		// least one row.
		c.moveToFirst();
		First = new Block(c.getString(1).trim(), c.getInt(0));
		FillBlock(First);
		First.CalcSizes();
		Block b = First;
		while (c.moveToNext()) {
			Block a = new Block(c.getString(1).trim(), c.getInt(0));
			FillBlock(a);
			// CalcSizes recurses, so calling it on each top-level block sizes the whole tree.
			a.CalcSizes();
			a.Prior = b;
			b.Next = a;
			b = a;
		}
		c.close();

		

		SetupTimer(50);
	}

	Block First = null;

	@Override
	protected void OnTimeTriggered() {

		// curspeed is added to top and then moved one unit toward zero; a fling that gives 50
		// scrolls 50+49+…+1 = 1275 pixels over 50 ticks.
		if(curspeed!=0){
			top+=curspeed;
			if(top>0)
				top=0;
			
			if(curspeed>0){
				curspeed--;
				
				if(curspeed<0)
					curspeed=0;
				
			}else{
				curspeed++;
				if(curspeed>0)
					curspeed=0;
					
				
			}
		}
		
		postInvalidate();
	}

	/**
	 * Each child is filled before its next sibling is read, so the tree is built depth first with
	 * one cursor open per level.
	 */
	private void FillBlock(Block parent) {

		Cursor c = Text_DataManager.GetData().GetRows(parent.id);
		if (c.moveToFirst()) {
			Block b = new Block(c.getString(1).trim(), c.getInt(0));
			parent.FirstChild = b;
			b.Parent = parent;
			FillBlock(b);
			while (c.moveToNext()) {
				Block a = new Block(c.getString(1).trim(), c.getInt(0));
				a.Parent = parent;
				FillBlock(a);
				a.Prior = b;
				b.Next = a;
				b = a;
			}
		}
		c.close();
	}

	float top = 0;

	@Override
	protected void Draw(Canvas canvas) {

		canvas.drawColor(0xffbb9154);
		
		Block f = First;
		float y = top;
		while (f != null) {
			y = f.Draw(y, canvas);
			f = f.Next;
		}
		// When the content ends above the view's bottom, top grows by the gap (content ending at
		// 700 in an 800-high view adds 100), capped at zero; the change shows in the next frame.
		if (y < this.getHeight()) {
			top += this.getHeight() - y;
			if(top>0)
				top=0;
		}

	}

	@Override
	public void onShowPress(MotionEvent me) {

	}

	float curspeed=0;
	
	@Override
	public boolean onScroll(MotionEvent me, MotionEvent me2, float dx, float dy) {
		// Clearing Pressed means that lifting the finger after a drag neither opens nor toggles
		// the block.
		if (sel != null)
			sel.Pressed = false;
		this.top += -dy;
		if(this.top>0)
			this.top=0;
		return super.onScroll(me, me2, dx, dy);
	}

	@Override
	public boolean onFling(MotionEvent me, MotionEvent me2, float vx, float vy) {
		if (sel != null)
			sel.Pressed = false;
		// The fling velocity is divided by 20 and added, so repeated flings add up.
		curspeed+=vy/20.f;
		
		return true;
	}

	Block sel = null;

	@Override
	public boolean onDown(MotionEvent me) {
		
		// A touch during a fling cuts the speed to a fifth, either way.
		if(curspeed!=0){
			curspeed/=5.f;
			if(Math.abs(curspeed)<0.01f)
				curspeed=0;
		}
		Block cc;
		Block FirstC = First;
		while (FirstC != null) {
			
			// Only top-level blocks are looped over here; clicked recurses into their opened
			// children.
			cc = FirstC.clicked(me.getX(), me.getY());
			if(cc!=null){
				
				sel = cc;
				sel.Pressed = true;
				break;
			}
			FirstC = FirstC.Next;
		}
		return true;
	}

	@Override
	public void onUp(MotionEvent me) {
		// Acts only if no scroll or fling has cancelled the press since onDown.
		if (sel != null)
			if (sel.Pressed) {
				if(sel.FirstChild==null){
					// For a leaf, column 3 of its row is the text passed to Activity_TextDisplay
					// as Txt.
					Cursor s = Text_DataManager.GetData().GetRowById(sel.id);
					s.moveToFirst();
					String ss = s.getString(3).trim();
					s.close();
					
					Intent i = new Intent(CurActivity,Activity_TextDisplay.class);
					i.putExtra("Txt", ss);
					lastparent=pid;
					i.putExtra("parentid", pid);
					SetPage(i);
				}else{
					sel.up();
					sel.Pressed = false;
				}
			}
	}
	
	
	@Override
	public void Back()
	{
		Stop();
		CurActivity.finish();	
	}
}
