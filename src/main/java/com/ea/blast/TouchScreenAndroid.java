/*
 * Turns each MotionEvent into native down, move and up calls for each pointer, keyed by pointer id
 * and carrying its x and y. It then sleeps the calling thread for 12 ms and returns true.
 */
package com.ea.blast;

import android.util.Log;
import android.view.MotionEvent;

public class TouchScreenAndroid
{

	public TouchScreenAndroid() 
	{
	}

	protected static native void NativeOnPointerDown( int id, float x, float y );
	protected static native void NativeOnPointerMove( int id, float x, float y );
	protected static native void NativeOnPointerUp( int id, float x, float y );
	protected static native void NativeOnPointerCancel( int id, float x, float y );
	public boolean onTouchEvent( MotionEvent evt )
	{
		int action = evt.getAction();
		int touchCount = 0;
		int index = 0;
		int id = 0;

		switch( action & MotionEvent.ACTION_MASK ) 
		{
			case MotionEvent.ACTION_DOWN:			
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				// Report the event
				index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				id = evt.getPointerId(index);
				float x = evt.getX(index);
				float y = evt.getY(index);
				LogTouchEvent(index, kDownStr, id, x, y);				
				NativeOnPointerDown( id, x, y );
				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			// A cancel is reported through NativeOnPointerUp for every pointer still down;
			// NativeOnPointerCancel is never called here.
			case MotionEvent.ACTION_CANCEL:
			{
				// Report the event
				index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				// An up event reports only its own pointer (pointer up 0x0106 gives index 1 and
				// touchCount 2, so one pass); a cancel runs from the decoded index, normally 0, to
				// the last pointer, so with 3 pointers it sends three ups.
				touchCount = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL ? evt.getPointerCount() : index + 1;
				for(; index < touchCount; index++)
				{
					id = evt.getPointerId(index);
					float x = evt.getX(index);
					float y = evt.getY(index);
					LogTouchEvent(index, kUpStr, id, x, y);
					NativeOnPointerUp( id, x, y );
				}
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				// Report a move for every active pointer
				touchCount = evt.getPointerCount();
				for(index = 0; index < touchCount; index++)
				{
					// extract id and input values
					id = evt.getPointerId(index);
					float x = evt.getX(index);
					float y = evt.getY(index);
					LogTouchEvent(index, kMoveStr, id, x, y);
					NativeOnPointerMove( id, x, y );
				}
				break;
			}

			default:
				break;
		}

		try
		{
			// Interruption of the sleep is ignored.
			Thread.sleep(UI_SLEEP_TIME);	// Brief rest
		}
		catch(Exception e)
		{
		}

		return true;
	}

	private static void LogTouchEvent( int index, final String action, int id, float x, float y )
	{
		if( kLogEnabled )
		{
			final String touchInputStr = "TouchScreenSystem index: " + index + " Action: " + action + " MotionID: " + id + " X: " + x + " Y: " + y;
			Log.i( kLogCatTag, touchInputStr );
		}
	}

	private static final String kLogCatTag = "EAMCore/TouchscreenAndroid";
	private static final String kDownStr = "Down";
	private static final String kMoveStr = "Move";
	private static final String kUpStr = "Up";
	private static final String kCancelStr = "Cancel";
	/**
	 * Milliseconds slept after each touch event.
	 */
	private static final int UI_SLEEP_TIME = 12;

	// Sets whether the extra touch screen logging is enabled.
	private static final boolean kLogEnabled = false;
}
