/*
 * Turns multi-touch input on the rhythm stage into lane presses, note judgements and score
 * changes, all stored as fields of the shared AccleratorSYNCActivity. For every pointer in each
 * event, the lane under the finger is looked up first. A press then judges a falling tap note or
 * starts a long note. A move scores and can throw out a side hold note, and lets a finger slide to
 * a neighbouring lane. A lift releases its lane and stops any long note held there. The activity's
 * laneTouchIds array has one slot per pointer index, holding the lane that pointer presses or -1,
 * and every branch reads and rewrites it.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class AccleratorTouchListener implements View.OnTouchListener {
   /**
    * Gives access to every view, counter, bitmap and collection the listener reads or changes;
    * this class keeps no game state of its own apart from the swipe positions below.
    */
   final AccleratorSYNCActivity activity;
   /**
    * Most recent down position of any pointer; used as the start position in ACTION_MOVE when a
    * pointer's id has no entry in downXs.
    */
   float downX;
   float lastX;
   /**
    * Keyed by pointer id, not pointer index, because an id stays with its finger for the whole
    * gesture while indices can shift when another finger lifts.
    */
   private final SparseArray<Float> downXs = new SparseArray<Float>();
   public AccleratorTouchListener(AccleratorSYNCActivity activity){
      this.activity=activity;
   }
   @Override
   public boolean onTouch(View v, MotionEvent event) {
      int pointerCount=event.getPointerCount();
      // Every pointer is visited on every event, but the DOWN, POINTER_DOWN and UP branches act
      // only on the pointer that caused the event, while MOVE acts on all of them.
      for(int x=0;x<pointerCount;x++){
         boolean touched=false;
         // -1 means the pointer is over no lane; the whole switch is then skipped and, on a MOVE,
         // only the release block after the switch runs for this pointer.
         int laneIndex=activity.findNoteIndexAt(event.getX(x),event.getY(x));
         if(laneIndex!=-1){
            switch(event.getActionMasked()){
               case MotionEvent.ACTION_DOWN:
                  // Each pointer's down position is kept by its id, so the swipe test in
                  // ACTION_MOVE measures against the finger that is moving.
                  downX=event.getX(x);
                  downXs.put(event.getPointerId(x),downX);
                  // Both line images show bottomBitmap while a finger is down; the UP branch puts
                  // topBitmap back.
                  activity.topLineView.setImageBitmap(activity.bottomBitmap);
                  activity.bottomLineView.setImageBitmap(activity.bottomBitmap);
                  // Null when no falling note lies under the touch point; the lane is still
                  // pressed and highlighted below in that case.
                  PianoImageView head=activity.findFallingNoteAt(event.getX(x), event.getY(x));
                  if(head!=null){
                     head.pressed=true;
                     FrameLayout.LayoutParams headParams=(FrameLayout.LayoutParams)head.getLayoutParams();
                     // velocity picks the note kind: 0 is judged and scored at once on the press,
                     // 1 is a long note that stays on screen until its lane is released.
                     switch(head.velocity){
                        case 0:
                           // Each entry in notes is a pair; its first value and its second value
                           // divided by 100 are handed to setLaneAlpha for every entry.
                           for(int i=0;i<head.notes.size();i++)activity.setLaneAlpha(head.notes.get(i)[0], head.notes.get(i)[1]/100f);
                           // Each removal from fallingNotes in this listener takes the same lock
                           // on the list.
                           synchronized(activity.fallingNotes){activity.fallingNotes.remove(head);}
                           activity.progressBar.setProgress(activity.missCount);
                           // speed selects which grade view shows the result: 0 uses noteViewC, 1
                           // uses noteViewB, any other value uses noteViewA, each with its own
                           // animation.
                           int handIndex=head.speed;
                           // Distance in pixels between the note's top margin and the judge line,
                           // whichever side the note is on.
                           int noteCenter=Math.abs(headParams.topMargin-activity.judgeLineY);
                           activity.lastHitTime=System.nanoTime();
                           // The cast binds before the multiply, so the bands are (int)noteHeight
                           // and (int)noteHeight*2. With noteHeight 40, a distance of 30 gives +4
                           // and a perfect, 60 gives +2 and a great, and 80 or more gives +1 and a
                           // good.
                           if(noteCenter<=(int)activity.noteHeight){
                              switch(handIndex){
                                 case 0:activity.setBackgroundCompat(activity.noteViewC,MyiApplication.pressedScoreCool);activity.noteViewC.startAnimation(activity.rightHitAnim);
                                    break;
                                 case 1:activity.setBackgroundCompat(activity.noteViewB,MyiApplication.pressedScoreCool);activity.noteViewB.startAnimation(activity.leftHitAnim);
                                    break;
                                 default:activity.setBackgroundCompat(activity.noteViewA,MyiApplication.pressedScoreCool);activity.noteViewA.startAnimation(activity.introAnim);
                                    break;
                              }
                              // comboView shows the running total score here, not a combo count.
                              activity.currentScore+=4;
                              activity.perfectCount+=1;
                              activity.timeView.setText("+4");
                              activity.timeView.startAnimation(activity.missAnim);
                              activity.comboView.setText(String.valueOf(activity.currentScore));
                           }else if(noteCenter<(int)activity.noteHeight*2&noteCenter>activity.noteHeight){
                              switch(handIndex){
                                 case 0:activity.setBackgroundCompat(activity.noteViewC,MyiApplication.pressedScoreGreat);activity.noteViewC.startAnimation(activity.rightHitAnim);
                                    break;
                                 case 1:activity.setBackgroundCompat(activity.noteViewB,MyiApplication.pressedScoreGreat);activity.noteViewB.startAnimation(activity.leftHitAnim);
                                    break;
                                 default:activity.setBackgroundCompat(activity.noteViewA,MyiApplication.pressedScoreGreat);activity.noteViewA.startAnimation(activity.introAnim);
                                    break;
                              }
                              activity.currentScore+=2;
                              activity.timeView.setText("+2");
                              activity.timeView.startAnimation(activity.missAnim);
                              activity.comboView.setText(String.valueOf(activity.currentScore));activity.greatCount++;
                           }else if(noteCenter>=(int)activity.noteHeight*2){
                              switch(handIndex){
                                 case 0:activity.setBackgroundCompat(activity.noteViewC, MyiApplication.pressedScoreBad);activity.noteViewC.startAnimation(activity.rightHitAnim);
                                    break;
                                 case 1:activity.setBackgroundCompat(activity.noteViewB, MyiApplication.pressedScoreBad);activity.noteViewB.startAnimation(activity.leftHitAnim);
                                    break;
                                 default:
                                    activity.setBackgroundCompat(activity.noteViewA, MyiApplication.pressedScoreBad);activity.noteViewA.startAnimation(activity.introAnim);
                                    break;
                              }
                              activity.currentScore+=1;
                              activity.timeView.setText("+1");
                              activity.timeView.startAnimation(activity.missAnim);
                              activity.comboView.setText(String.valueOf(activity.currentScore));
                              activity.goodCount++;
                           }
                           // The judged note becomes an explosion: its background is cleared, it
                           // is made square, and it is moved up by half its new height before the
                           // frame animation starts.
                           activity.setBackgroundCompat(head,null);
                           headParams.height = headParams.width;
                           headParams.topMargin -= headParams.height/2;
                           head.setImageResource(R.drawable.boom_animation);
                           AnimationDrawable hinting= (AnimationDrawable) head.getDrawable();
                           hinting.start();
                           // A what=0 message carrying the note reaches the stage handler 540 ms
                           // later, after the explosion has played.
                           Message msg=new Message();
                           msg.obj=head;
                           msg.what=0;
                           activity.stageHandlerRef.sendMessageDelayed(msg,540);
                           break;
                        case 1:
                           // judgeLaneNote returns a key index that is stored on the lane view and
                           // mapped to this note in melodyMap; releasing the lane later passes the
                           // same index to SoundLoader.soundPool.stop and uses it to find and
                           // remove this note.
                           activity.setBackgroundCompat(head,MyiApplication.longDropBlockClicked);
                           int keyIndex=activity.judgeLaneNote(head.notes.get(0)[0], activity.app.getKeyMap().get(head.notes.get(0)[0]), head.notes.get(0)[1]/100f);
                           activity.laneViews.get(head.column).index=keyIndex;activity.melodyMap.put(keyIndex,head);
                           break;
                     }
                  }
                  // Slot choice: the first pointer uses slot 0; a later pointer fills the slot
                  // just before its index if that slot is empty, otherwise its own slot. With
                  // slots [1,-1,...] a new pointer at index 1 writes to slot 1.
                  if(x==0){
                        activity.laneTouchIds[x]=laneIndex;
                  }else{
                     if(activity.laneTouchIds[x-1]==-1){
                        activity.laneTouchIds[x-1]=laneIndex;
                     } else{
                        activity.laneTouchIds[x]=laneIndex;
                     }
                  }
                  // The lane is highlighted and marked active only once, so a second finger on an
                  // already pressed lane changes nothing here.
                  if(!activity.laneActive[laneIndex]&laneIndex!=-1){
                     activity.setBackgroundCompat(activity.laneViews.get(laneIndex),MyiApplication.bottomKey2);
                     activity.laneActive[laneIndex]=true;
                  }
                  // continues into the pointer-down handling, which does not act on ACTION_DOWN
               case MotionEvent.ACTION_POINTER_DOWN:
                  // The first pointer was already handled in the DOWN branch that falls through to
                  // here, so only the pointer that has just gone down is judged in this branch.
                  if(event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN&&x==event.getActionIndex()){
                     activity.topLineView.setImageBitmap(activity.bottomBitmap);
                     activity.bottomLineView.setImageBitmap(activity.bottomBitmap);
                     downX=event.getX(x);
                     downXs.put(event.getPointerId(x),downX);
                     PianoImageView second=activity.findFallingNoteAt(event.getX(x), event.getY(x));
                     if(second!=null){
                        second.pressed=true;
                        FrameLayout.LayoutParams secondParams=(FrameLayout.LayoutParams)second.getLayoutParams();
                        switch(second.velocity){
                           case 0:
                              for(int i=0;i<second.notes.size();i++)activity.setLaneAlpha(second.notes.get(i)[0], second.notes.get(i)[1]/100f);
                              synchronized(activity.fallingNotes){activity.fallingNotes.remove(second);}
                              activity.progressBar.setProgress(activity.missCount);
                              int secondHand=second.speed;
                              int secondCenter=Math.abs(secondParams.topMargin-activity.judgeLineY);
                              // lastHitTime is set only when the first pointer hits a tap note in
                              // the DOWN branch, so the gap below is measured from that hit;
                              // nothing in this branch updates lastHitTime.
                              activity.secondHitTime=System.nanoTime();
                              // hits less than 10 ms after the first touch count as a double hit
                              long hitGap=activity.secondHitTime-activity.lastHitTime;
                              if(hitGap<10000000L&&secondCenter<=(int)activity.noteHeight){
                                 switch(secondHand){
                                    case 0:activity.setBackgroundCompat(activity.noteViewC,MyiApplication.sharpKeyDrawable);activity.noteViewC.startAnimation(activity.rightHitAnim);
                                       break;
                                    case 1:activity.setBackgroundCompat(activity.noteViewB,MyiApplication.sharpKeyDrawable);activity.noteViewB.startAnimation(activity.leftHitAnim);
                                       break;
                                    default:activity.setBackgroundCompat(activity.noteViewA,MyiApplication.sharpKeyDrawable);activity.noteViewA.startAnimation(activity.introAnim);
                                       break;
                                 }
                                 activity.currentScore+=6;
                                 activity.timeView.setText("+6");
                                 activity.timeView.startAnimation(activity.missAnim);
                                 activity.comboView.setText(String.valueOf(activity.currentScore));
                                 activity.perfectCount++;
                                 // The double-hit effect is placed a quarter of a lane width to
                                 // the right of the note's left edge.
                                 activity.showDoubleHitEffect(secondParams.leftMargin+activity.laneWidth/4);
                              }else if(hitGap<10000000L&&secondCenter<(int)activity.noteHeight*2&&secondCenter>activity.noteHeight){
                                 switch(secondHand){
                                    case 0:activity.setBackgroundCompat(activity.noteViewC,MyiApplication.keyHighlight);activity.noteViewC.startAnimation(activity.rightHitAnim);
                                       break;
                                    case 1:activity.setBackgroundCompat(activity.noteViewB,MyiApplication.keyHighlight);activity.noteViewB.startAnimation(activity.leftHitAnim);
                                       break;
                                    default:activity.setBackgroundCompat(activity.noteViewA,MyiApplication.keyHighlight);activity.noteViewA.startAnimation(activity.introAnim);
                                       break;
                                 }
                                 activity.currentScore+=5;
                                 activity.timeView.setText("+5");
                                 activity.timeView.startAnimation(activity.missAnim);
                                 activity.comboView.setText(String.valueOf(activity.currentScore));
                                 activity.greatCount++;
                                 activity.showDoubleHitEffect(secondParams.leftMargin+activity.laneWidth/4);
                              }else if(hitGap<10000000L&&secondCenter>=(int)activity.noteHeight*2){
                                 switch(secondHand){
                                    case 0:activity.setBackgroundCompat(activity.noteViewC,MyiApplication.noteMarker);activity.noteViewC.startAnimation(activity.rightHitAnim);
                                       break;
                                    case 1:activity.setBackgroundCompat(activity.noteViewB,MyiApplication.noteMarker);activity.noteViewB.startAnimation(activity.leftHitAnim);
                                       break;
                                    default:activity.setBackgroundCompat(activity.noteViewA,MyiApplication.noteMarker);activity.noteViewA.startAnimation(activity.introAnim);
                                       break;
                                 }
                                 activity.currentScore+=4;
                                 activity.timeView.setText("+4");
                                 activity.timeView.startAnimation(activity.missAnim);
                                 activity.comboView.setText(String.valueOf(activity.currentScore));
                                 activity.goodCount++;
                                 activity.showDoubleHitEffect(secondParams.leftMargin+activity.laneWidth/4);
                              }else if(secondCenter<=(int)activity.noteHeight){
                                 switch(secondHand){
                                    case 0:activity.setBackgroundCompat(activity.noteViewC,MyiApplication.pressedScoreBad);activity.noteViewC.startAnimation(activity.rightHitAnim);
                                       break;
                                    case 1:activity.setBackgroundCompat(activity.noteViewB,MyiApplication.pressedScoreBad);activity.noteViewB.startAnimation(activity.leftHitAnim);
                                       break;
                                    default:activity.setBackgroundCompat(activity.noteViewA,MyiApplication.pressedScoreBad);activity.noteViewA.startAnimation(activity.introAnim);
                                       break;
                                 }
                                 activity.currentScore+=3;
                                 activity.perfectCount++;
                                 activity.timeView.setText("+3");
                                 activity.timeView.startAnimation(activity.missAnim);
                                 activity.comboView.setText(String.valueOf(activity.currentScore));
                              }else if(secondCenter<(int)activity.noteHeight*2&secondCenter>activity.noteHeight){
                                 switch(secondHand){
                                    case 0:activity.setBackgroundCompat(activity.noteViewC,MyiApplication.pressedScoreBad);activity.noteViewC.startAnimation(activity.rightHitAnim);
                                       break;
                                    case 1:activity.setBackgroundCompat(activity.noteViewB,MyiApplication.pressedScoreBad);activity.noteViewB.startAnimation(activity.leftHitAnim);
                                       break;
                                    default:activity.setBackgroundCompat(activity.noteViewA,MyiApplication.pressedScoreBad);activity.noteViewA.startAnimation(activity.introAnim);
                                       break;
                                 }
                                 activity.currentScore+=2;
                                 activity.timeView.setText("+2");
                                 activity.timeView.startAnimation(activity.missAnim);
                                 activity.comboView.setText(String.valueOf(activity.currentScore));
                                 activity.greatCount++;
                              }else if(secondCenter>=(int)activity.noteHeight*2){
                                 switch(secondHand){
                                    case 0:activity.setBackgroundCompat(activity.noteViewC,MyiApplication.pressedScoreBad);activity.noteViewC.startAnimation(activity.rightHitAnim);
                                       break;
                                    case 1:activity.setBackgroundCompat(activity.noteViewB,MyiApplication.pressedScoreBad);activity.noteViewB.startAnimation(activity.leftHitAnim);
                                       break;
                                    default:activity.setBackgroundCompat(activity.noteViewA,MyiApplication.pressedScoreBad);activity.noteViewA.startAnimation(activity.introAnim);
                                       break;
                                 }
                                 activity.currentScore+=1;
                                 activity.timeView.setText("+1");
                                 activity.timeView.startAnimation(activity.missAnim);
                                 activity.comboView.setText(String.valueOf(activity.currentScore));
                                 activity.goodCount++;
                              }
                              activity.setBackgroundCompat(second,null);
                              secondParams.height = secondParams.width;
                              secondParams.topMargin -= secondParams.height/2;
                              second.setImageResource(R.drawable.boom_animation);
                              AnimationDrawable secondBoom= (AnimationDrawable) second.getDrawable();
                              secondBoom.start();
                              Message secondMsg=new Message();
                              secondMsg.obj=second;
                              secondMsg.what=0;
                              activity.stageHandlerRef.sendMessageDelayed(secondMsg,540);
                              break;
                           case 1:
                              activity.setBackgroundCompat(second,MyiApplication.longDropBlockClicked);
                              int secondKeyIndex=activity.judgeLaneNote(second.notes.get(0)[0], activity.app.getKeyMap().get(second.notes.get(0)[0]), second.notes.get(0)[1]/100f);
                              activity.laneViews.get(second.column).index=secondKeyIndex;activity.melodyMap.put(secondKeyIndex,second);
                              break;
                        }
                     }
                     if(x==0){
                        activity.laneTouchIds[x]=laneIndex;
                     }else{
                        if(activity.laneTouchIds[x-1]==-1){
                           activity.laneTouchIds[x-1]=laneIndex;
                        } else{
                           activity.laneTouchIds[x]=laneIndex;
                        }
                     }
                     if(!activity.laneActive[laneIndex]&laneIndex!=-1){
                        activity.setBackgroundCompat(activity.laneViews.get(laneIndex),MyiApplication.bottomKey2);
                        activity.laneActive[laneIndex]=true;
                     }
                  }
                  break;
              // MOVE does two separate jobs for each pointer: it handles a side hold note under
              // the finger, then it tracks which lane the finger is on.
              case MotionEvent.ACTION_MOVE:
                 PianoImageView hold=activity.findSideNoteAt(event.getX(x),event.getY(x));
                 if(hold!=null){
                    hold.pressed=true;
                    FrameLayout.LayoutParams holdParams=(FrameLayout.LayoutParams)hold.getLayoutParams();
                    lastX=event.getX(x);
                    // Falls back to downX when this pointer id was never recorded, for example
                    // when the finger went down outside every lane.
                    float startX=downXs.get(event.getPointerId(x),downX);
                    // A horizontal drag of more than 18 px from startX throws the hold note out:
                    // leftward only when frame is 1, rightward only when frame is 0.
                    if(lastX-startX<-18.f&hold.frame==1){
                       for(int i=0;i<hold.notes.size();i++)activity.setLaneAlpha(hold.notes.get(i)[0], hold.notes.get(i)[1]/100f);
                       activity.flyNoteAway(hold,1);
                    }else if(lastX-startX>18.f&hold.frame==0){
                       for(int i=0;i<hold.notes.size();i++)activity.setLaneAlpha(hold.notes.get(i)[0], hold.notes.get(i)[1]/100f);
                       activity.flyNoteAway(hold,0);
                    }
                    int topCenter=Math.abs(holdParams.topMargin-activity.judgeLineY);
                    // active makes a hold note score only once, on the first move event that finds
                    // it; the points are twice the tap scores of the DOWN branch: 24, 12 or 6.
                    if(!hold.active&topCenter<=(int)activity.noteHeight){
                       activity.setBackgroundCompat(activity.noteViewA, MyiApplication.pressedScoreCool);
                       activity.currentScore+=12*2;
                       activity.timeView.setText("+24");
                       activity.timeView.startAnimation(activity.missAnim);
                       activity.comboView.setText(String.valueOf(activity.currentScore));
                       activity.perfectCount+=1;
                    }else if(!hold.active&topCenter<=(int)activity.noteHeight*2&topCenter>=(int)activity.noteHeight){
                       activity.setBackgroundCompat(activity.noteViewA, MyiApplication.pressedScoreGreat);
                       activity.currentScore+=6*2;
                       activity.timeView.setText("+12");
                       activity.timeView.startAnimation(activity.missAnim);
                       activity.comboView.setText(String.valueOf(activity.currentScore));
                       activity.greatCount++;
                    }else if(!hold.active&topCenter>=(int)activity.noteHeight*2){
                       activity.setBackgroundCompat(activity.noteViewA, MyiApplication.pressedScoreBad);
                       activity.currentScore+=3*2;
                       activity.timeView.setText("+6");
                       activity.timeView.startAnimation(activity.missAnim);
                       activity.comboView.setText(String.valueOf(activity.currentScore));
                       activity.goodCount++;
                    }
                    // This animation restarts on every move event that finds a hold note, even
                    // after the note has been scored.
                    activity.noteViewA.startAnimation(activity.introAnim);
                    hold.active=true;
                 }
                 // The lane this pointer's slot held before this move.
                 int pointerLaneIndex = activity.laneTouchIds[x];
                 touched = false;
                 // Checks the lane to the right, the same lane and the lane to the left, skipping
                 // indices outside laneViews. With slot lane 2 and the finger now over lane 3,
                 // lane 3 is highlighted and stored in the slot, and lane 2 is released. When the
                 // slot is -1 only lane 0 is tested and nothing is reassigned.
                 for (int i = pointerLaneIndex+1; i >=pointerLaneIndex-1; i--) {
                    if (i >= 0) {
                       if (i < activity.laneViews.size()&&activity.isTouchingNote(event.getX(x), event.getY(x), activity.laneViews.get(i))) {
                          touched = true;
                          if (i != pointerLaneIndex&pointerLaneIndex!=-1) {
                             activity.laneTouchIds[x] = -1;
                             activity.setBackgroundCompat(activity.laneViews.get(i), MyiApplication.bottomKey2);
                             activity.laneActive[i] = true;
                             activity.laneTouchIds[x] = i;
                             if (pointerLaneIndex != -1) {
                                activity.setBackgroundCompat(activity.laneViews.get(pointerLaneIndex), MyiApplication.bottomKey);
                                activity.laneActive[pointerLaneIndex] = false;
                             }
                          }
                       }
                    }
                 }
                 break;
              case MotionEvent.ACTION_UP:
              case MotionEvent.ACTION_POINTER_UP:
                 // Any lifted finger restores topBitmap on both lines, even while other fingers
                 // stay down.
                 activity.topLineView.setImageBitmap(activity.topBitmap);
                 activity.bottomLineView.setImageBitmap(activity.topBitmap);
                 if(event.getActionIndex()==x){
                    // The lifted pointer's slot is removed by moving each later slot down one
                    // place and clearing slot 4, so slot x keeps following pointer index x as
                    // later pointers drop an index. With slots [2,4,-1,-1,-1] and pointer 0
                    // lifted, the slots become [4,-1,-1,-1,-1]. The loop reads up to slot 4, so
                    // laneTouchIds needs at least five entries.
                    for (int i = x; i < 5; i++) {
                       if (i != 4) {
                          if (activity.laneTouchIds[i + 1] >= 0) {
                             activity.laneTouchIds[i] = activity.laneTouchIds[i + 1];
                          }else {
                             activity.laneTouchIds[i] = -1;
                          }
                       }else {
                          activity.laneTouchIds[i] = -1;
                       }
                    }
                    boolean droped = false;
                    // If another finger's slot still holds this lane, the lane stays pressed and
                    // its long note keeps playing.
                    for (int j=0;j<activity.laneTouchIds.length;j++) {
                       if (activity.laneTouchIds[j]==laneIndex) {
                          droped=true;break;
                       }
                    }
                    if (!droped) {
                       if(laneIndex!=-1){
                          activity.setBackgroundCompat(activity.laneViews.get(laneIndex), MyiApplication.bottomKey);
                          activity.laneActive[laneIndex]=false;
                          // A lane index other than -1 means a long note was started on this lane;
                          // its view and list entry are removed, its sound is stopped, and the
                          // lane is cleared.
                          if(activity.laneViews.get(laneIndex).index!=-1){
                             activity.gameLayout.removeView(activity.melodyMap.get(activity.laneViews.get(laneIndex).index));
                             synchronized(activity.fallingNotes){ activity.fallingNotes.remove(activity.melodyMap.get(activity.laneViews.get(laneIndex).index));}
                             SoundLoader.soundPool.stop(activity.laneViews.get(laneIndex).index);
                             activity.laneViews.get(laneIndex).index=-1;
                          }
                       }
                    }
                 }
                 break;
              default:
                 break;
           }
         }
         // On MOVE, a pointer that no longer touches any lane near its slot releases that lane, ends
         // a melody note held there and shifts the later slots down, the same way a lifted pointer
         // does.
         if(event.getActionMasked()==MotionEvent.ACTION_MOVE){
            // A finger still over its own lane or a neighbour, found by the scan in the MOVE
            // branch, keeps its slot.
            if (touched){
               continue;
            }
            // An empty slot has nothing to release; a finger outside every lane with an empty slot
            // is simply ignored.
            if(activity.laneTouchIds[x]!=-1){
               activity.setBackgroundCompat(activity.laneViews.get(activity.laneTouchIds[x]),MyiApplication.bottomKey);
               activity.laneActive[activity.laneTouchIds[x]]=false;
               PianoImageView lane=activity.laneViews.get(activity.laneTouchIds[x]);
               if(lane.index!=-1){
                  activity.gameLayout.removeView(activity.melodyMap.get(lane.index));
                  synchronized(activity.fallingNotes){ activity.fallingNotes.remove(activity.melodyMap.get(lane.index));}
                  SoundLoader.soundPool.stop(lane.index);
                  lane.index=-1;
               }
               // Same slot shift as for a lifted pointer, so the later slots move down one place
               // and slot 4 becomes -1.
               for (int i=x;i<5;i++){
                  if (i!=4) {
                     if (activity.laneTouchIds[i + 1] >= 0) {
                        activity.laneTouchIds[i] = activity.laneTouchIds[i + 1];
                     }else{
                        activity.laneTouchIds[i] = -1;
                     }
                  }else{
                     activity.laneTouchIds[i] = -1;
                  }
               }
            }
         }
      }
        // Consuming every event keeps the view receiving the rest of the gesture, including the
        // later moves and lifts that the slot tracking depends on.
        return true;
   }
}
