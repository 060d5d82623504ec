package com.torsalor.mashlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.util.Random;

/**
 * The user draws one stroke. The number of times it dips below its starting height becomes the
 * "curvenumber" passed to Game.
 */
public class SpiralCalculator extends Activity {
	private int mArcCount = 0;

	private Button mBackButton;
	private TextView mCurveCountText;
	private RelativeLayout mSpiralLayout;
	private boolean mDone = false;
	private Handler mHandler;
	private Paint mPaint;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spiralcalc);
		
		mBackButton = (Button) findViewById(R.id.btnBack);
		mSpiralLayout = (RelativeLayout) findViewById(R.id.spiral_layout);
		mCurveCountText = (TextView) findViewById(R.id.curvenumtxt);

		mHandler = new Handler();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(12);

		mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on returning from Game. A new SpiralView resets the bitmap, path and arc state so
		// a fresh spiral can be drawn.
		mDone = false;
		mCurveCountText.setVisibility(View.GONE);
		mSpiralLayout.removeAllViews();
		mSpiralLayout.addView(new SpiralView(this));
	}

	public class SpiralView extends View {

		int count = 0;
		boolean belowStart = false;

		private Bitmap mBitmap;
		private Canvas mCanvas;
		private Path mPath;
		private Paint mBitmapPaint;
		private float mX, mY;
		private static final float TOUCH_TOLERANCE = 4;

		// y coordinate where the stroke started; an arc is counted each time the stroke moves below it
		private float startY;
		public SpiralView(Context c) {
			super(c);

			// The bitmap is a fixed 320x480 whatever the view size. Strokes beyond that area show
			// while drawing but are not kept after lifting.
			mBitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected void onDraw(Canvas canvas) {
	        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
	        canvas.drawPath(mPath, mPaint);
		}

		private void touch_start(float x, float y) {
			mArcCount = 0;
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			if (count == 0) {
				startY = y;
			}
		}
		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
				mX = x;
				mY = y;
				// An arc is counted only when the stroke crosses from above startY to below it.
				// belowStart stays true until the stroke rises again, so lingering below counts once.
				if (startY < y) {
					if (belowStart == false) {
						mArcCount++;
					}
					belowStart = true;
				}
				else if (startY > y) {
					belowStart = false;
				}
			}
		}
		private void touch_up() {
			mPath.lineTo(mX, mY);
			// commit the path to our offscreen
			mCanvas.drawPath(mPath, mPaint);
			// kill this so we don't double draw
			mPath.reset();

			Random rand = new Random();


			// A count of 2 becomes 1 or 2 at random, since nextInt(2) gives 0 or 1.
			if (mArcCount == 2) {
				mArcCount = rand.nextInt(2) + 1;
			}
			// With zero arcs, mDone stays false, so the user can simply draw again.
			if (mArcCount != 0) {
				mDone = true;
				mCurveCountText.setText(String.valueOf(mArcCount));
				mCurveCountText.setVisibility(View.VISIBLE);
				ScaleAnimation scale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f);
				scale.setDuration(300);
				mCurveCountText.setAnimation(scale);
			}

			// The 300 ms delay matches the scale animation, so the number is shown before Game
			// starts.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (mArcCount != 0) {
						Intent intentgame = new Intent(SpiralCalculator.this, Game.class);
						intentgame.putExtra("curvenumber", mArcCount);
						startActivityForResult(intentgame, 1);
					}

				}
			}, 300);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Once a count is accepted, touches are ignored until onResume builds a new view.
			if (!mDone) {
				float x = event.getX();
				float y = event.getY();

		    	switch (event.getAction()) {
		        	case MotionEvent.ACTION_DOWN:
		        		touch_start(x, y);
		        		invalidate();
		        		break;
		        	case MotionEvent.ACTION_MOVE:
		        		touch_move(x, y);
		        		invalidate();
		        		break;
		        	case MotionEvent.ACTION_UP:
		        		touch_up();
		        		invalidate();
		        		break;
				}
			}

			// Returning true even for ignored events keeps the move and up events coming to this
			// view.
			return true;
		}

	}
}
