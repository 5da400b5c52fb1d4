/*
 * Spawns falling note views for one tick of the melody. msg.what is the tick, and the size of
 * melodyMap's list for that tick picks one of three layouts: a single note, a pair of views when
 * GameConfig.bpm is below 130, or one view for the whole chord at 130 or above. Each view gets a
 * combined move-and-grow animation, is queued in activity.pauseNotes, added to gameLayout and
 * started. The attached drop listener later pops the queue head into leftNotes or rightNotes.
 * maxScore grows per spawned view, by 4 for plain notes and by 24 or 48 for turn and hold notes.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;

class ItemDropHandler extends Handler {
	
	/**
	 * This activity's note lists, layout, random source and score counters are mutated by every
	 * branch below.
	 */
	final SYNCActivity activity;
	
	ItemDropHandler(final SYNCActivity act){
		activity = act ;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// The tick must be a key of melodyMap, because the list is used without a null check. An
		// empty list matches no branch and spawns nothing.
		final int begin_tick = msg.what;
		final ArrayList<int[]> notes = activity.melodyMap.get(begin_tick);

		// common equal-tick notes
		if (notes.size() == 1) {
			// With exactly one note, this loop runs once, for i = 0.
			for (int i = 0; i < notes.size(); i++) {
				// notes[i][0] is mapped to a lane by getLaneIndex, and notes[i][1] is stored later
				// as the view's lastTick.
				final int offset = activity.getLaneIndex(notes.get(i)[0]);
				final int tickduration = notes.get(i)[1];

				// The move covers noteSpeed pixels over holdDuration, the same distance the drop
				// listeners later write into topMargin.
				final TranslateAnimation moveAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, activity.noteSpeed);
				moveAnimation.setDuration(activity.holdDuration);
				moveAnimation.setFillEnabled(true);
				moveAnimation.setFillAfter(true);

				// The view grows from 10% to full size around its centre, in step with the move.
				final ScaleAnimation scaleAnimation_s = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, ScaleAnimation.RELATIVE_TO_SELF,
						0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation_s.setDuration(activity.holdDuration);
				scaleAnimation_s.setFillEnabled(true);
				scaleAnimation_s.setFillAfter(true);

				// animationset is a group of animations, one of them is like moving
				// and one of them like appearing
				final AnimationSet animationSet = new AnimationSet(true);
				animationSet.setInterpolator(new LinearInterpolator());
				animationSet.setFillEnabled(true);
				animationSet.setFillAfter(true);
				animationSet.addAnimation(moveAnimation);
				animationSet.addAnimation(scaleAnimation_s);

				// A fresh listener is created per set because its ended flag allows only one
				// transfer.
				animationSet.setAnimationListener(new DropRouteListener(this));
				
				// look forword for next note which exist
				int next_tick = begin_tick;
				// traverse the whole tick defined to find next exist note
				while(next_tick < GameConfig.lastTick){
					next_tick ++ ;
					if(activity.melodyMap.get(next_tick) != null){
						break;
					}
				}
				// If the tick where the search stopped has no notes, no view is spawned for this
				// note.
				if (activity.melodyMap.get(next_tick) != null) {
					final PianoImageView image = new PianoImageView(activity);
					final int next_offset = activity.getLaneIndex(activity.melodyMap.get(next_tick).get(0)[0]);
					FrameLayout.LayoutParams layoutParameters;
					// while next note far away enough
					if(next_tick-begin_tick > GameConfig.resolution && next_offset > offset){
						// right
						// set change animation
						final AnimationDrawable qdrawable = activity.createFourFrameAnim(11);
						activity.setViewBackground(image,qdrawable);
						qdrawable.start();
						layoutParameters = new FrameLayout.LayoutParams(activity.laneWidth, (int) activity.lineUnit);
						activity.maxScore = activity.maxScore + 24;
						layoutParameters.gravity = Gravity.TOP | Gravity.LEFT;
						layoutParameters.leftMargin = activity.laneWidth * offset;
						layoutParameters.topMargin = 0;
						image.height = activity.laneWidth * offset;
						image.height = offset;
						image.frame = 0;
						activity.spareCount++;
					}else if(next_tick-begin_tick > GameConfig.resolution && next_offset < offset){
						// left
						// set change animation
						final AnimationDrawable qdrawable = activity.createFourFrameAnim(10);
						activity.setViewBackground(image,qdrawable);
						qdrawable.start();
						
						layoutParameters = new FrameLayout.LayoutParams(activity.laneWidth, (int) activity.lineUnit);
						activity.maxScore = activity.maxScore + 24;
						layoutParameters.gravity = Gravity.TOP | Gravity.LEFT;
						layoutParameters.leftMargin = activity.laneWidth * offset;
						layoutParameters.topMargin = 0;
						image.height = activity.laneWidth * offset;
						image.height = offset;
						image.frame = 1;
					}else if(next_tick-begin_tick > 2*GameConfig.resolution){
						// long hold
						activity.setViewBackground(image, MyiApplication.longDropBlock);
						// Height is notes[i][2] scaled by scoreCombo / maxCombo. For example, 300
						// with a ratio of 2/3 gives 200.
						layoutParameters = new FrameLayout.LayoutParams(activity.laneWidth, (int) ((notes.get(i)[2] * MyiApplication.scoreCombo) / MyiApplication.maxCombo));
						
						activity.maxScore = activity.maxScore + 24;
						layoutParameters.gravity = Gravity.TOP | Gravity.LEFT;
						layoutParameters.leftMargin = activity.laneWidth * offset;
						// The negative top margin starts the block notes[i][2] pixels above the
						// layout's top edge.
						layoutParameters.topMargin = -notes.get(i)[2];
						image.height = activity.laneWidth * offset;
						image.column = offset;
						// velocity 1 makes DropRouteListener align the bottom edge, rather than
						// the top, at the end of the drop.
						image.velocity = 1;
						image.progress = notes.get(i)[2];
					}else{
						// common condition
						final AnimationDrawable qdrawable = activity.createFourFrameAnim(activity.random.nextInt(5));
						activity.setViewBackground(image,qdrawable);
						qdrawable.start();
						layoutParameters = new FrameLayout.LayoutParams(activity.laneWidth, (int) activity.lineUnit);
						activity.maxScore += 4;
						layoutParameters.gravity = Gravity.TOP | Gravity.LEFT;
						layoutParameters.leftMargin = activity.laneWidth * offset;
						layoutParameters.topMargin = 0;
						image.height = activity.laneWidth * offset;
						image.height = offset;
					}

					activity.lastTickTime = begin_tick;
					// This is a one-element view onto the tick's list, backed by the map entry.
					image.notes = notes.subList(i, i + 1);
					image.lastTick = tickduration;
					image.noteOffset = begin_tick;
					// The view is queued before its animation starts, because the end listener
					// takes the queue head. Views are therefore queued in the order their drops
					// begin.
					synchronized (activity.pauseNotes) {
						activity.pauseNotes.add(image);
					}
					activity.gameLayout.addView(image, layoutParameters);
					image.startAnimation(animationSet);
				} // endif large enough
			}
		} else if (notes.size() > 1 && GameConfig.bpm < 130) {
			// serial ticks
			final int option = activity.random.nextInt(5)+5;

			int next_tick = begin_tick;
			// traverse the whole tick defined to find next exist note
			while(next_tick < GameConfig.lastTick){
				next_tick ++ ;
				if(activity.melodyMap.get(next_tick) != null){
					break;
				}
			}
			// votes is drawn once for both views: 0 gives turn blocks and 1 gives hold blocks.
			final int votes = activity.random.nextInt(2);
			if (activity.melodyMap.get(next_tick) != null){
				
				// farly next note
				if(next_tick-begin_tick > 2*GameConfig.resolution){
					for (int i = 0; i < 2; i++) {
						
						final int tickduration = notes.get(i)[1];
						int offset = activity.getLaneIndex(notes.get(i)[0]);
						final TranslateAnimation moveAnimation = new TranslateAnimation(
								0.0f, 0.0f, 0.0f, activity.noteSpeed);
						moveAnimation.setDuration(activity.holdDuration);
						moveAnimation.setFillEnabled(true);
						moveAnimation.setFillAfter(true);
	
						final ScaleAnimation scaleAnimation_s = new ScaleAnimation(
								0.1f, 1f, 0.1f, 1f,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
						scaleAnimation_s.setDuration(activity.holdDuration);
						scaleAnimation_s.setFillEnabled(true);
						scaleAnimation_s.setFillAfter(true);
	
						// animationset is a group of animations, one of them is like
						// moving and one of them like appearing
						final AnimationSet animationSet = new AnimationSet(true);
						animationSet.setInterpolator(new LinearInterpolator());
						animationSet.setFillEnabled(true);
						animationSet.setFillAfter(true);
						
						animationSet.addAnimation(moveAnimation);
						animationSet.addAnimation(scaleAnimation_s);
						final PianoImageView image = new PianoImageView(activity);
			
						animationSet
								.setAnimationListener(new DropRouteAltListener(this));
						image.velocity = 1;
						// Every view here starts as a hold block with velocity 1.
						// DropRouteAltListener therefore aligns its bottom edge even when votes 0
						// swaps in a turn drawable.
						activity.setViewBackground(image, MyiApplication.longDropBlock);
						FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(
								activity.laneWidth,
								(int) ((notes.get(i)[2] * MyiApplication.scoreCombo) / MyiApplication.maxCombo));
	
						layoutParameters.gravity = Gravity.TOP | Gravity.LEFT;
						image.lastTick = tickduration;
						image.noteOffset = begin_tick;
						// The first view goes to a random lane from 0 to 2 and carries the first
						// half of the list. For example, with 3 notes it carries index 0 only.
						if (i == 0) {
							switch (votes) {
							case 0:
								// With votes 0, the view uses the right-turn drawable, is one line
								// unit tall, gets frame 0, and adds 24 on top of the 24 added for
								// every view below.
								offset = activity.random.nextInt(3);
								final AnimationDrawable qdrawable = activity.createFourFrameAnim(11);
								activity.setViewBackground(image,qdrawable);
								qdrawable.start();
								layoutParameters = new FrameLayout.LayoutParams(activity.laneWidth, (int) activity.lineUnit);
								activity.maxScore = activity.maxScore + 24;
								layoutParameters.gravity = Gravity.TOP
										| Gravity.LEFT;
								layoutParameters.leftMargin = activity.laneWidth * offset;
								layoutParameters.topMargin = 0;
								image.height = activity.laneWidth * offset;
								image.height = offset;
								image.frame = 0;
								image.notes = notes.subList(0, notes.size() / 2);
								break;
							case 1:
								// With votes 1, the view keeps the hold block and its scaled
								// height, starting notes[0][2] pixels above the top.
								offset = activity.random.nextInt(3);
								image.height = offset;
								layoutParameters.leftMargin = activity.laneWidth
										* offset;
								layoutParameters.topMargin = -notes.get(i)[2];
								image.height = activity.laneWidth * offset;
								image.column = offset;
								image.notes = notes.subList(0, notes.size() / 2);
								break;
				
							default:
								break;
							}
						} else {
							// The second view goes to a lane from 4 to 6 and carries the second
							// half of the list, for example indices 1 and 2 of 3.
							switch (votes) {
							case 0:
								// With votes 0, the view uses left-turn drawable 10 and gets frame
								// 1.
								offset = activity.random.nextInt(3)+4;
								final AnimationDrawable qdrawable = activity.createFourFrameAnim(10);
								activity.setViewBackground(image,qdrawable);
								qdrawable.start();
								layoutParameters = new FrameLayout.LayoutParams(activity.laneWidth, (int) activity.lineUnit);
								activity.maxScore = activity.maxScore + 24;
								layoutParameters.gravity = Gravity.TOP
										| Gravity.LEFT;
								layoutParameters.leftMargin = activity.laneWidth * offset;
								layoutParameters.topMargin = 0;
								image.height = activity.laneWidth * offset;
								image.notes = notes.subList(notes.size() / 2,
										notes.size());
								image.height = offset;
								image.frame = 1;
								break;
							case 1:
								// With votes 1, the hold block is placed in the right lanes, and
								// frame is not assigned.
								offset = activity.random.nextInt(3)+4;
								image.height = offset;
								layoutParameters.leftMargin = activity.laneWidth * offset;
								layoutParameters.topMargin = -notes.get(i)[2];
								image.column = offset;
								image.notes = notes.subList(notes.size() / 2,
										notes.size());
								break;
							
							default:
								break;
							}
						}
	
						synchronized (activity.pauseNotes) {
							activity.pauseNotes.add(image);
						}
						// Each of the two views adds 24 here, so a pair is worth 48 with votes 1,
						// or 96 with votes 0.
						activity.maxScore = activity.maxScore + 24;
						activity.gameLayout.addView(image,
								layoutParameters);
						image.startAnimation(animationSet);

						activity.lastTickTime = begin_tick;
					}
				}else{
					// get closed third
					// lane of the first note, mirrored by the second one
					int off = 0;
					for (int i = 0; i < 2; i++) {
						final int offset = notes.get(i)[0];
						final int tickduration = notes.get(i)[1];
						final TranslateAnimation moveAnimation = new TranslateAnimation(0.0f,
								0.0f, 0.0f, activity.noteSpeed);
						moveAnimation.setDuration(activity.holdDuration);
						moveAnimation.setFillEnabled(true);
						moveAnimation.setFillAfter(true);
		
						final ScaleAnimation scaleAnimation_s = new ScaleAnimation(
								0.1f, 1f, 0.1f, 1f,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
						scaleAnimation_s.setDuration(activity.holdDuration);
						scaleAnimation_s.setFillEnabled(true);
						scaleAnimation_s.setFillAfter(true);
		
						// animationset is a group of animations, one of them is like
						// moving and one of them like appearing
						final AnimationSet animationSet = new AnimationSet(true);
						animationSet.setInterpolator(new LinearInterpolator());
						animationSet.setFillEnabled(true);
						animationSet.setFillAfter(true);
		
						animationSet.addAnimation(moveAnimation);
						animationSet.addAnimation(scaleAnimation_s);
		
						animationSet.setAnimationListener(new DropEndListener(this));
		
						final PianoImageView image = new PianoImageView(activity);
		
						final FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(
								activity.laneWidth, (int) activity.lineUnit);
						layoutParameters.gravity = Gravity.TOP | Gravity.LEFT;
						if (i == 0) {
							final AnimationDrawable qdrawable = activity.createFourFrameAnim(option);
							activity.setViewBackground(image,qdrawable);
							qdrawable.start();
							// The first view takes a lane from 0 to 2. The second view reuses off,
							// so off must be set on pass 0 before pass 1.
							off = activity.random.nextInt(3);
							image.height = off;
							layoutParameters.leftMargin = activity.laneWidth * off;
							layoutParameters.topMargin = 0;
							image.height = activity.laneWidth * off;
							image.notes = notes.subList(0, notes.size() / 2);
							image.speed = 1;
							image.frame = 10;
						} else {
							final AnimationDrawable qdrawable = activity.createFourFrameAnim(option);
							activity.setViewBackground(image,qdrawable);
							qdrawable.start();
							// For example, off 1 puts the second view in lane 5.
							final int mirroredOff = off + 4;
							image.height = mirroredOff;
							layoutParameters.leftMargin = activity.laneWidth
									* mirroredOff;
							layoutParameters.topMargin = 0;
							image.height = mirroredOff * activity.laneWidth;
							image.notes = notes.subList(notes.size() / 2,
									notes.size());
							// speed is 1 on the first view and 0 on the second, and both get frame
							// 10.
							image.speed = 0;
							image.frame = 10;
						}
						image.lastTick = tickduration;
						image.noteOffset = begin_tick;
						synchronized (activity.pauseNotes) {
							activity.pauseNotes.add(image);
						}
						// Each short view here adds 4 to maxScore.
						activity.maxScore = activity.maxScore + 4;
						activity.gameLayout.addView(image, layoutParameters);
		
						image.startAnimation(animationSet);
		
						activity.lastTickTime = begin_tick;
		
					}
				} // endif get closed third
			}
	
			
		} else if (notes.size() > 1 && GameConfig.bpm >= 130) {
			
			if (activity.melodyMap.get(begin_tick) != null) {
				// paralle ticks
				final TranslateAnimation moveAnimation = new TranslateAnimation(0.0f, 0.0f,
						0.0f, activity.noteSpeed);
				moveAnimation.setDuration(activity.holdDuration);
				moveAnimation.setFillEnabled(true);
				moveAnimation.setFillAfter(true);

				final ScaleAnimation scaleAnimation_s = new ScaleAnimation(0.1f,
						1f, 0.1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation_s.setDuration(activity.holdDuration);
				scaleAnimation_s.setFillEnabled(true);
				scaleAnimation_s.setFillAfter(true);

				// animationset is a group of animations, one of them is like moving
				// and one of them like appearing
				final AnimationSet animationSet = new AnimationSet(true);
				animationSet.setInterpolator(new LinearInterpolator());
				animationSet.setFillEnabled(true);
				animationSet.setFillAfter(true);

				animationSet.addAnimation(moveAnimation);
				animationSet.addAnimation(scaleAnimation_s);

				// One view stands for the whole chord, so DropEndAltListener moves it into
				// leftNotes as a single entry.
				animationSet.setAnimationListener(new DropEndAltListener(this));
				final PianoImageView image = new PianoImageView(activity);

				final AnimationDrawable qdrawable = activity.createFourFrameAnim(activity.random.nextInt(5));
				activity.setViewBackground(image,qdrawable);
				qdrawable.start();

				final FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(
						activity.laneWidth, (int) activity.lineUnit);
				layoutParameters.gravity = Gravity.TOP | Gravity.LEFT;
				// The lane is random from 0 to 5 and independent of any note's notes[i][0].
				final int off = activity.random.nextInt(6);
				image.height = off;
				layoutParameters.leftMargin = activity.laneWidth * off;
				layoutParameters.topMargin = 0;
				image.height = activity.laneWidth * off;

				// The whole list is attached, and lastTick is not set in this branch.
				image.notes = notes;
				image.speed = 1;
				image.noteOffset = begin_tick;
				synchronized (activity.pauseNotes) {
					activity.pauseNotes.add(image);
				}
				activity.maxScore = activity.maxScore + 4;
				activity.gameLayout.addView(image, layoutParameters);

				image.startAnimation(animationSet);

				activity.lastTickTime = begin_tick;
			}
		}
	}
	
}
