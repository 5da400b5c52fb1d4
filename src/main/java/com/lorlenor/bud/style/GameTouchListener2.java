/*
 * Turns multi-touch events on the game view into lane presses, tap-note and hold-note hits, swipe
 * flicks and scores, all by reading and writing fields of the shared SYNCActivity. Each call walks
 * every pointer in the event and maps it to a lane with findLaneAt; pointers off every lane skip
 * the action switch. Down events grade the falling note under the finger, up events release the
 * lane and end any hold note on it, and move events score hold notes, detect swipes and let a
 * finger slide to a neighbouring lane. laneTouchIds keeps one lane per touch slot and laneStates
 * marks lit lanes, and the two must stay in step: a lane is released only when no slot still
 * points at it. A tap-note hit by the first finger sets scrollTime, and a later finger's hit
 * within 10 ms of it earns the higher chord scores.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class GameTouchListener2 implements View.OnTouchListener {
	final SYNCActivity activity;
	/**
	 * downX is the latest down position of any pointer and is the fallback when downXs has no
	 * entry for a moving pointer; moveX is the current x during a move.
	 */
	float downX, moveX;
	/**
	 * Down x keyed by pointer id, written on each down and overwritten when an id is reused; a
	 * move compares its x against this entry to detect a swipe.
	 */
	private final SparseArray<Float> downXs = new SparseArray<Float>();
	
	public GameTouchListener2(SYNCActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	//首指按下返回ACTION_DOWN类型的事件，其余各指按下则返回ACTION_POINTER_DOWN类型的事件；
	//非最后一指抬起返回ACTION_POINTER_UP，最后一指抬起才返回ACTION_UP。
	public boolean onTouch(View v, MotionEvent event) {
		// 用户按下、移动手指或者移开手指时触发
		for(int s = 0, count = event.getPointerCount(); s < count; s++){
			// Set when a move touches the pointer's current lane or a neighbour; if it stays
			// false, the block after the switch releases that slot's lane. It also stays false
			// when findLaneAt returns -1, because the switch is then skipped.
			boolean moveOut = false;
			// Lane index under this pointer, or -1 when it is off all lanes; the value indexes
			// laneStates and laneViews, not pointer ids.
			int pointerID = activity.findLaneAt(event.getX(s),
					event.getY(s));
			//只响应发生在轨道上的按触
			if(pointerID != -1){
				// ACTION_DOWN is only the first finger; later fingers come as ACTION_POINTER_DOWN
				// and are handled by the branch below for the pointer that went down.
				switch(event.getActionMasked()){
				case MotionEvent.ACTION_DOWN:  
					// 用户按下
					downX = event.getX(s);  // 用户按下时的位置
					downXs.put(event.getPointerId(s), downX);
					// Both line images take the bottom bitmap on any press and go back to
					// topLineBitmap on any lift.
					activity.lineViewA.setImageBitmap(activity.bottomLineBitmap);
					activity.lineViewB.setImageBitmap(activity.bottomLineBitmap);
					// Null when no falling note is under the finger; the lane is still recorded
					// and lit below.
					PianoImageView fallingNote = activity.findFallingNoteAt(event.getX(s), event.getY(s));
                	if(fallingNote != null){
	                	fallingNote.pressed = true;
	                	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)fallingNote.
								getLayoutParams();
						// velocity picks the note kind: 1 starts a hold note that stays on screen
						// until release, 0 is a tap note graded and exploded at once, and other
						// values only get pressed set.
						switch(fallingNote.velocity){
						case 1:
							//对于长按音键，更换音符块背景
							activity.setViewBackground(fallingNote,
									MyiApplication.longDropBlockClicked);
							// The returned id is kept per lane and in effectMap; on release it
							// finds the note to remove and is passed to
							// SoundLoader.soundPool.stop().
							int effectID = activity.calcTapScore(fallingNote.notes.get(0)[0],
									activity.app.getKeyMap().
									get(fallingNote.notes.get(0)[0]),
									fallingNote.notes.get(0)[1]/100f);
					    	//记下index
							activity.laneViews.get(fallingNote.column).index = effectID;
							//以索引为key将音符block对象记录下来
							activity.effectMap.put(effectID, fallingNote);
							break;
						case 0:
							//击打效果
							for(int k = 0; k < fallingNote.notes.size(); k++){
								// Each notes entry holds two numbers, and the second is scaled by
								// 1/100 before use, so 80 becomes 0.8f; a tap note with several
								// entries updates each lane.
								activity.setLaneProgress(fallingNote.notes.get(k)[0], 
										fallingNote.notes.get(k)[1]/100f);
							}
							// Changed under the same leftNotes lock as every other change to that
							// list in this file.
							synchronized(activity.leftNotes){
								activity.leftNotes.remove(fallingNote);
							}
			                activity.progressBar.setProgress(SYNCActivity.hitCount);
							// speed, not velocity, chooses the effect view and animation: 0 gives
							// hitEffectC with rightSpinSet, 1 gives hitEffectB with leftSpinSet,
							// anything else hitEffectA with scaleFadeSet.
							int velocity = fallingNote.speed;
							int midMarkY = activity.judgeLineY;  
							// The distance between the note's top edge and the judge line grades
							// the hit in three bands that cover every offset. With judgeLineY 800
							// and lineUnit 40: top 830 gives 30, +4; top 860 gives 60, +2; top 890
							// gives 90, +1.
							int offSet = Math.abs(layoutParams.topMargin - midMarkY);
							// Only this first-finger tap-note hit sets scrollTime, so a hold note
							// or a later finger never restarts the chord window.
							activity.scrollTime = System.nanoTime();  //记录首指击中音符的时间戳
                    		if(offSet <= (int)activity.lineUnit){
                    			switch(velocity){
                    			case 0:
                        			activity.setViewBackground(activity.hitEffectC, MyiApplication.pressedScoreCool);
                        			activity.hitEffectC.startAnimation(activity.rightSpinSet);
                    				break;
                    			case 1:
                            		activity.setViewBackground(activity.hitEffectB, MyiApplication.pressedScoreCool);
                            		activity.hitEffectB.startAnimation(activity.leftSpinSet);
                    				break;
                    			default:
                            		activity.setViewBackground(activity.hitEffectA, MyiApplication.pressedScoreCool);
                        			activity.hitEffectA.startAnimation(activity.scaleFadeSet);
                        			break;
                    			}
                    			// Throughout this method spareHits counts top-band hits,
                    			// spareIndex middle-band ones and spareLevel bottom-band ones.
                    			activity.score += 4;
                    			activity.spareHits++;
                    			activity.timeText.setText("+4");
                    			activity.timeText.startAnimation(activity.dropSet);
                    			activity.scoreText.setText(String.valueOf(activity.score));
                    		}else if((offSet < (int)activity.lineUnit * 2) &
                    				(offSet > activity.lineUnit)){
                    			switch(velocity){
                    			case 0:
									activity.setViewBackground(activity.hitEffectC, MyiApplication.pressedScoreGreat);
									activity.hitEffectC.startAnimation(activity.rightSpinSet);
									break;
                    			case 1:
									activity.setViewBackground(activity.hitEffectB, MyiApplication.pressedScoreGreat);
									activity.hitEffectB.startAnimation(activity.leftSpinSet);
									break;
                    			default:
									activity.setViewBackground(activity.hitEffectA, MyiApplication.pressedScoreGreat);
									activity.hitEffectA.startAnimation(activity.scaleFadeSet);
									break;
                    			}
								activity.score += 2;
                    			activity.timeText.setText("+2");
                    			activity.timeText.startAnimation(activity.dropSet);
                    			activity.scoreText.setText(String.valueOf(activity.score));
                    			activity.spareIndex++;
                    		}else if(offSet >= (int)activity.lineUnit * 2){
                    			switch(velocity){
                    			case 0:
                    				activity.setViewBackground(activity.hitEffectC, MyiApplication.pressedScoreBad);
									activity.hitEffectC.startAnimation(activity.rightSpinSet);
                    				break;
                    			case 1:
                    				activity.setViewBackground(activity.hitEffectB, MyiApplication.pressedScoreBad);
									activity.hitEffectB.startAnimation(activity.leftSpinSet);
                    				break;
                    			default:
                    				activity.setViewBackground(activity.hitEffectA, MyiApplication.pressedScoreBad);
									activity.hitEffectA.startAnimation(activity.scaleFadeSet);
                    				break;
                    			}
								activity.score += 1;
				    			activity.timeText.setText("+1");
				    			activity.timeText.startAnimation(activity.dropSet);
                    			activity.scoreText.setText(String.valueOf(activity.score));
                    			activity.spareLevel++;
                    		}
                    		// The note becomes a square explosion: height is set to width, then
                    		// the view is lifted by half that height so it is centred on the old
                    		// top edge; width 60 moves the top up 30.
                    		activity.setViewBackground(fallingNote, null);
							layoutParams.height = layoutParams.width;
							
                			layoutParams.topMargin -= layoutParams.height / 2;
                			fallingNote.setImageResource(R.drawable.boom_animation);
                			((AnimationDrawable)fallingNote.getDrawable()).start();
                    	    // ViewRemovalHandler2, for one, casts obj to PianoImageView and
                    	    // removes that view from gameLayout, so obj has to be the note itself;
                    	    // 540 ms lets the boom animation play first.
                    	    Message message = new Message();
							message.obj = fallingNote;
							message.what = 0;
                    	    activity.bgHandler.sendMessageDelayed(message, 540); 
                    	    break;
						default:
							break;
						}
                	}
					// The lane goes into slot s, or into slot s - 1 when that one is empty, which
					// keeps slots packed from 0. Example: slots [3,-1,-1,-1,-1] and a down at
					// pointer index 2 put the lane in slot 1.
					if(s == 0){
						activity.laneTouchIds[s] = pointerID;
					}else{
						if(activity.laneTouchIds[s - 1] == -1)
							activity.laneTouchIds[s - 1] = pointerID;
						else
							activity.laneTouchIds[s] = pointerID;
					}
					// A lane is lit only once; a second finger on a lit lane only adds a slot
					// entry, which keeps the lane lit until both fingers leave.
					if(!activity.laneStates[pointerID] && pointerID != -1){
                        //在视图缺乏选中态的情况下，主动更换背景
                        activity.setViewBackground(activity.laneViews.get(pointerID), 
                        		MyiApplication.bottomKey2);
                        activity.laneStates[pointerID] = true;
                	}
					//继续执行ACTION_POINTER_DOWN的处理
				case MotionEvent.ACTION_POINTER_DOWN:
					//后续各指按下
					if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && s == event.getActionIndex()){
						activity.lineViewA.setImageBitmap(activity.bottomLineBitmap);
						activity.lineViewB.setImageBitmap(activity.bottomLineBitmap);
						downX = event.getX(s);
						downXs.put(event.getPointerId(s), downX);
						PianoImageView pointerNote = activity.findFallingNoteAt(event.getX(s), event.getY(s));
						if(pointerNote != null){
							pointerNote.pressed = true;
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)pointerNote.
									getLayoutParams();
							switch(pointerNote.velocity){
							case 0:
								//击打效果
								for(int k = 0; k < pointerNote.notes.size(); k++){
									activity.setLaneProgress(pointerNote.notes.get(k)[0], 
											pointerNote.notes.get(k)[1]/100f);
								}
								synchronized(activity.leftNotes){
									activity.leftNotes.remove(pointerNote);
								}
								activity.progressBar.setProgress(SYNCActivity.hitCount);
								int velocity = pointerNote.speed;
								int offSet = Math.abs(layoutParams.topMargin - activity.judgeLineY);
								activity.pointerDownTime = System.nanoTime();
								//与首指击中音符的时间间隔（纳秒）
								long interval = activity.pointerDownTime - activity.scrollTime;
								// 10000000L ns is 10 ms. Example: first finger hits at t and this
								// one at t + 6 ms, giving 6,000,000, so the offset bands score +6,
								// +5 or +4 and show the combo effect; at t + 25 ms the plain +3,
								// +2 or +1 bands apply.
								if(interval < 10000000L && offSet <= (int)activity.lineUnit){
									switch(velocity){
									case 0:
										activity.setViewBackground(activity.hitEffectC, MyiApplication.sharpKeyDrawable);
										activity.hitEffectC.startAnimation(activity.rightSpinSet);
										break;
									case 1:
										activity.setViewBackground(activity.hitEffectB, MyiApplication.sharpKeyDrawable);
										activity.hitEffectB.startAnimation(activity.leftSpinSet);
										break;
									default:
										activity.setViewBackground(activity.hitEffectA, MyiApplication.sharpKeyDrawable);
										activity.hitEffectA.startAnimation(activity.scaleFadeSet);
										break;
									}
									activity.score += 6;
									activity.timeText.setText("+6");
									activity.timeText.startAnimation(activity.dropSet);
									activity.scoreText.setText(String.valueOf(activity.score));
									activity.spareHits++;
									// The combo effect is placed a quarter lane width right of the
									// note's left edge.
									activity.showComboEffect(layoutParams.leftMargin + activity.laneWidth / 4);
								}else if(interval < 10000000L && offSet < (int)activity.lineUnit * 2 &&
										offSet > activity.lineUnit){
									switch(velocity){
									case 0:
										activity.setViewBackground(activity.hitEffectC, MyiApplication.keyHighlight);
										activity.hitEffectC.startAnimation(activity.rightSpinSet);
										break;
									case 1:
										activity.setViewBackground(activity.hitEffectB, MyiApplication.keyHighlight);
										activity.hitEffectB.startAnimation(activity.leftSpinSet);
										break;
									default:
										activity.setViewBackground(activity.hitEffectA, MyiApplication.keyHighlight);
										activity.hitEffectA.startAnimation(activity.scaleFadeSet);
										break;
									}
									activity.score += 5;
									activity.timeText.setText("+5");
									activity.timeText.startAnimation(activity.dropSet);
									activity.scoreText.setText(String.valueOf(activity.score));
									activity.spareIndex++;
									activity.showComboEffect(layoutParams.leftMargin + activity.laneWidth / 4);
								}else if(interval < 10000000L && offSet >= (int)activity.lineUnit * 2){
									switch(velocity){
									case 0:
										activity.setViewBackground(activity.hitEffectC, MyiApplication.noteMarker);
										activity.hitEffectC.startAnimation(activity.rightSpinSet);
										break;
									case 1:
										activity.setViewBackground(activity.hitEffectB, MyiApplication.noteMarker);
										activity.hitEffectB.startAnimation(activity.leftSpinSet);
										break;
									default:
										activity.setViewBackground(activity.hitEffectA, MyiApplication.noteMarker);
										activity.hitEffectA.startAnimation(activity.scaleFadeSet);
										break;
									}
									activity.score += 4;
									activity.timeText.setText("+4");
									activity.timeText.startAnimation(activity.dropSet);
									activity.scoreText.setText(String.valueOf(activity.score));
									activity.spareLevel++;
									activity.showComboEffect(layoutParams.leftMargin + activity.laneWidth / 4);
								}else if(offSet <= (int)activity.lineUnit){
									switch(velocity){
									case 0:
										activity.setViewBackground(activity.hitEffectC, MyiApplication.pressedScoreBad);
										activity.hitEffectC.startAnimation(activity.rightSpinSet);
										break;
									case 1:
										activity.setViewBackground(activity.hitEffectB, MyiApplication.pressedScoreBad);
										activity.hitEffectB.startAnimation(activity.leftSpinSet);
										break;
									default:
										activity.setViewBackground(activity.hitEffectA, MyiApplication.pressedScoreBad);
										activity.hitEffectA.startAnimation(activity.scaleFadeSet);
										break;
									}
									activity.score += 3;
									activity.spareHits++;
									activity.timeText.setText("+3");
									activity.timeText.startAnimation(activity.dropSet);
									activity.scoreText.setText(String.valueOf(activity.score));
								}else if((offSet < (int)activity.lineUnit * 2) &
										(offSet > activity.lineUnit)){
									switch(velocity){
									case 0:
										activity.setViewBackground(activity.hitEffectC, MyiApplication.pressedScoreBad);
										activity.hitEffectC.startAnimation(activity.rightSpinSet);
										break;
									case 1:
										activity.setViewBackground(activity.hitEffectB, MyiApplication.pressedScoreBad);
										activity.hitEffectB.startAnimation(activity.leftSpinSet);
										break;
									default:
										activity.setViewBackground(activity.hitEffectA, MyiApplication.pressedScoreBad);
										activity.hitEffectA.startAnimation(activity.scaleFadeSet);
										break;
									}
									activity.score += 2;
									activity.timeText.setText("+2");
									activity.timeText.startAnimation(activity.dropSet);
									activity.scoreText.setText(String.valueOf(activity.score));
									activity.spareIndex++;
								}else if(offSet >= (int)activity.lineUnit * 2){
									switch(velocity){
									case 0:
										activity.setViewBackground(activity.hitEffectC, MyiApplication.pressedScoreBad);
										activity.hitEffectC.startAnimation(activity.rightSpinSet);
										break;
									case 1:
										activity.setViewBackground(activity.hitEffectB, MyiApplication.pressedScoreBad);
										activity.hitEffectB.startAnimation(activity.leftSpinSet);
										break;
									default:
										activity.setViewBackground(activity.hitEffectA, MyiApplication.pressedScoreBad);
										activity.hitEffectA.startAnimation(activity.scaleFadeSet);
										break;
									}
									activity.score += 1;
									activity.timeText.setText("+1");
									activity.timeText.startAnimation(activity.dropSet);
									activity.scoreText.setText(String.valueOf(activity.score));
									activity.spareLevel++;
								}
								activity.setViewBackground(pointerNote, null);
								layoutParams.height = layoutParams.width;
								layoutParams.topMargin -= layoutParams.height / 2;
								pointerNote.setImageResource(R.drawable.boom_animation);
								((AnimationDrawable)pointerNote.getDrawable()).start();
								Message message = new Message();
								message.obj = pointerNote;
								message.what = 0;
								activity.bgHandler.sendMessageDelayed(message, 540);
								break;
							case 1:
								//对于长按音键，更换音符块背景
								activity.setViewBackground(pointerNote,
										MyiApplication.longDropBlockClicked);
								int effectID = activity.calcTapScore(pointerNote.notes.get(0)[0],
										activity.app.getKeyMap().
										get(pointerNote.notes.get(0)[0]),
										pointerNote.notes.get(0)[1]/100f);
								activity.laneViews.get(pointerNote.column).index = effectID;
								activity.effectMap.put(effectID, pointerNote);
								break;
							default:
								break;
							}
						}
						if(s == 0){
							activity.laneTouchIds[s] = pointerID;
						}else{
							if(activity.laneTouchIds[s - 1] == -1)
								activity.laneTouchIds[s - 1] = pointerID;
							else
								activity.laneTouchIds[s] = pointerID;
						}
						if(!activity.laneStates[pointerID] && pointerID != -1){
							activity.setViewBackground(activity.laneViews.get(pointerID), 
									MyiApplication.bottomKey2);
							activity.laneStates[pointerID] = true;
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:  
				case MotionEvent.ACTION_UP:
					//用户手指/触笔离开屏幕
					activity.lineViewA.setImageBitmap(activity.topLineBitmap);
					activity.lineViewB.setImageBitmap(activity.topLineBitmap);
					// Only the pointer that lifted is handled here; for ACTION_UP it is the last
					// finger, at index 0.
					if(event.getActionIndex() == s){
						//抬起的控点之后的记录依次前移
						for(int i = s; i < 5; i++){
							if(i == 4){
								activity.laneTouchIds[i] = -1;
								break;
							}
							if(activity.laneTouchIds[i + 1] >= 0){
								activity.laneTouchIds[i] = activity.laneTouchIds[i + 1];
							}else{
								activity.laneTouchIds[i] = -1;
							}
						}
						//检查该轨道是否仍被其他控点按住，没有则取消选中状态
						boolean inGrid = false;
						// A lane held by two fingers stays lit when only one of them lifts.
						for(int i = 0; i < activity.laneTouchIds.length; i++){
							if(activity.laneTouchIds[i] == pointerID){
								inGrid = true;
								break;
							}
						}
						if(!inGrid && pointerID != -1){
							activity.setViewBackground(activity.laneViews.get(pointerID), 
									MyiApplication.bottomKey);
							activity.laneStates[pointerID] = false;
							// An index other than -1 means a hold note was started on this lane;
							// its view, its leftNotes entry and its sound are ended together, and
							// the index is cleared so a later lift does not repeat this.
							if(activity.laneViews.get(pointerID).index != -1){
								activity.gameLayout.removeView(activity.effectMap.
										get(activity.laneViews.get(pointerID).index));
								//逻辑上也要删除
								synchronized(activity.leftNotes){
									activity.leftNotes.remove(activity.effectMap.
											get(activity.laneViews.get(pointerID).index));
								}
								//抬起手指时停止播放音效，避免余音干扰
								SoundLoader.soundPool.stop(activity.laneViews.get(pointerID).index);
								activity.laneViews.get(pointerID).index = -1;
							}
						}
						//UP事件处理结束
						}
					break;
				case MotionEvent.ACTION_MOVE:  
					//用户正在移动手指/触笔
					PianoImageView movingNote = activity.findHoldNoteAt(event.getX(s), event.getY(s));
                	if(movingNote != null){
	                	movingNote.pressed = true;
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)movingNote.
								getLayoutParams();
	                	
						moveX = event.getX(s);
						// Falls back to the shared downX when this pointer id has no recorded
						// down.
						downX = downXs.get(event.getPointerId(s), downX);
					    // A horizontal swipe of more than 18 px from the down position flings the
					    // note out, only in the direction its frame allows: frame 1 to the left,
					    // frame 0 to the right. Example: down at 300 and now at 275 gives -25, a
					    // left swipe.
					    if(moveX - downX < -18.0f && movingNote.frame == 1){  
					    	//表示用户是在音符上从右向左移动  
							for(int k = 0; k < movingNote.notes.size(); k++){
								activity.setLaneProgress(movingNote.notes.get(k)[0],
										movingNote.notes.get(k)[1]/100f);
							}
							activity.flyOutNote(movingNote, 1);  
					    }else if(moveX - downX > 18.0f && movingNote.frame == 0){ 
					    	//表示用户是在音符上从左往右移动  
							for(int k = 0; k < movingNote.notes.size(); k++){
								activity.setLaneProgress(movingNote.notes.get(k)[0],
										movingNote.notes.get(k)[1]/100f);
							}
					    	activity.flyOutNote(movingNote, 0);  
					    }
					    // The grade uses the same offset as a tap, but with inclusive bounds: an
					    // offSet equal to (int)lineUnit scores +24, and one equal to twice it
					    // scores +12.
					    int offSet = Math.abs(layoutParams.topMargin - activity.judgeLineY);
					    // active marks a hold note already scored, so only the first move over it
					    // adds points.
					    if(movingNote.active == false && 
					    		offSet <= (int)activity.lineUnit){
					    	activity.setViewBackground(activity.hitEffectA,
									MyiApplication.pressedScoreCool);
					    	activity.score += 24;
			    			activity.timeText.setText("+24");
			    			activity.timeText.startAnimation(activity.dropSet);
                			activity.scoreText.setText(String.valueOf(activity.score));
					    	activity.spareHits++;
					    }else if(movingNote.active == false && 
					    		offSet <= (int)activity.lineUnit * 2 &&
					    		offSet >= (int)activity.lineUnit){
					    	activity.setViewBackground(activity.hitEffectA,
									MyiApplication.pressedScoreGreat);
					    	activity.score += 12;
			    			activity.timeText.setText("+12");
			    			activity.timeText.startAnimation(activity.dropSet);
                			activity.scoreText.setText(String.valueOf(activity.score));
					    	activity.spareIndex++;
						}else if(movingNote.active == false && 
					    		offSet >= (int)activity.lineUnit * 2){
					    	activity.setViewBackground(activity.hitEffectA,
									MyiApplication.pressedScoreBad);
					    	activity.score += 6;
			    			activity.timeText.setText("+6");
			    			activity.timeText.startAnimation(activity.dropSet);
                			activity.scoreText.setText(String.valueOf(activity.score));
					    	activity.spareLevel++;
					    }
						// This animation restarts on every move over a hold note, whether or not
						// it scored.
						activity.hitEffectA.startAnimation(activity.scaleFadeSet);
					    movingNote.active = true;
                	}
					//移动中可以切换到相邻轨道，收起原轨道的选中状态，赋予目标轨道
					int focused = activity.laneTouchIds[s];
					for(int j = focused + 1; j >= focused - 1; j--){
						if(j < 0 || j >= activity.laneViews.size()){
							continue;
						}
						if(!activity.isTouchingNote(event.getX(s), event.getY(s), 
								activity.laneViews.get(j))){
							continue;
						}
						// A finger that jumps two lanes in one move touches none of the three, so
						// moveOut stays false and its lane is released below.
						moveOut = true;
						if(j != focused && focused != -1){
							activity.laneTouchIds[s] = -1;
							activity.setViewBackground(activity.laneViews.get(j), 
									MyiApplication.bottomKey2);
							activity.laneStates[j] = true;
							activity.laneTouchIds[s] = j;
							if(focused != -1){
								activity.setViewBackground(activity.laneViews.get(focused), 
										MyiApplication.bottomKey);
								activity.laneStates[focused] = false;
							}
						}
					}
					break;
				default:
					break;
				}
			}
			//移动中的控点已不在任何轨道上时，取消原轨道的选中状态，并把之后的记录依次前移
			// A hold note held on that lane ends there, as on a lift.
			if(event.getActionMasked() == MotionEvent.ACTION_MOVE && !moveOut
					&& activity.laneTouchIds[s] != -1){
				activity.setViewBackground(activity.laneViews.get(activity.laneTouchIds[s]), 
						MyiApplication.bottomKey);
				activity.laneStates[activity.laneTouchIds[s]] = false;
				PianoImageView lane = activity.laneViews.get(activity.laneTouchIds[s]);
				if(lane.index != -1){
					activity.gameLayout.removeView(activity.effectMap.get(lane.index));
					synchronized(activity.leftNotes){
						activity.leftNotes.remove(activity.effectMap.get(lane.index));
					}
					SoundLoader.soundPool.stop(lane.index);
					lane.index = -1;
				}
				// Same shift as on a lift, so a later pointer's lane moves down into slot s.
				for(int i = s; i < 5; i++){
					if(i == 4){
						activity.laneTouchIds[i] = -1;
						break;
					}
					if(activity.laneTouchIds[i + 1] >= 0){
						activity.laneTouchIds[i] = activity.laneTouchIds[i + 1];
					}else{
						activity.laneTouchIds[i] = -1;
					}
				}
			}
		}
		// Every event is consumed, so the view keeps sending the rest of each gesture, including
		// the MOVE and UP events handled above.
		return true;  
	}
}
