/*
 * Maps multi-finger touches on the WaterfallActivity keyboard to key presses and releases. At each
 * touch point it asks the owner's findBackTileAt first and findTileAt only if that misses; a key
 * from the first wins any overlap and takes the black skins, while one from the second takes the
 * white skins. A newly pressed key gets setKeyVolume at 1.0f, its pressed skin and
 * setPressed(true), and pressedTiles links the pointer id to it until it lifts. No game-state flag
 * is changed; only skins, pressed states, key volumes and pressedTiles are.
 */
package com.lorlenor.bud.style;

import android.view.MotionEvent;
import android.view.View;

public class WaterfallTouchListener implements View.OnTouchListener {
    /**
     * The owner provides the two hit tests, setViewBackground, setKeyVolume and the pressedTiles
     * map.
     */
    final WaterfallActivity owner;

    public WaterfallTouchListener(WaterfallActivity waterfallActivity) {
        this.owner = waterfallActivity;
    }

    /**
     * pressedTiles is keyed by pointer id, which stays with its finger while other fingers lift.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each pointer is handled under the event's single masked action; pointer up and down
        // events act only on the pointer that changed.
        for (int i = 0; i < motionEvent.getPointerCount(); i++) {
            int pointerId = motionEvent.getPointerId(i);
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // ACTION_DOWN is the first finger of a gesture, so only index 0 reaches this
                    // case.
                    PianoImageView findBackTileAt = this.owner.findBackTileAt(motionEvent.getX(i), motionEvent.getY(i));
                    if (findBackTileAt == null) {
                        PianoImageView findTileAt = this.owner.findTileAt(motionEvent.getX(i), motionEvent.getY(i));
                        if (findTileAt != null) {
                            this.owner.setViewBackground(findTileAt, MyiApplication.pianoKeyWhitePressed);
                            // setKeyVolume is skipped when the key is already pressed, e.g. held
                            // by another finger, so a held key is not sounded again.
                            if (!findTileAt.isPressed()) {
                                this.owner.setKeyVolume(findTileAt.getId(), 1.0f);
                            }
                            findTileAt.setPressed(true);
                            // This records which key the finger holds, so a later move can release
                            // it when the finger slides off.
                            this.owner.pressedTiles.put(pointerId, findTileAt);
                        }
                        // break leads to the pointer-down block after the switch, whose action
                        // test fails for ACTION_DOWN, so nothing more happens.
                        break;
                    }
                    this.owner.setViewBackground(findBackTileAt, MyiApplication.pianoKeyBlackPressed);
                    if (!findBackTileAt.isPressed()) {
                        this.owner.setKeyVolume(findBackTileAt.getId(), 1.0f);
                    }
                    findBackTileAt.setPressed(true);
                    this.owner.pressedTiles.put(pointerId, findBackTileAt);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP: {
                    // Only the pointer that lifted is released; the other fingers in the event
                    // keep their keys.
                    if (i != motionEvent.getActionIndex()) {
                        continue;
                    }
                    // Release looks up the key at the lift position, or the key recorded in
                    // pressedTiles when the lift position is off every key.
                    PianoImageView findBackTileAt2 = this.owner.findBackTileAt(motionEvent.getX(i), motionEvent.getY(i));
                    if (findBackTileAt2 != null) {
                        this.owner.setViewBackground(findBackTileAt2, MyiApplication.pianoKeyBlack);
                        findBackTileAt2.setPressed(false);
                    } else {
                        PianoImageView findTileAt = this.owner.findTileAt(motionEvent.getX(i), motionEvent.getY(i));
                        if (findTileAt != null) {
                            this.owner.setViewBackground(findTileAt, MyiApplication.pianoKeyWhite);
                            findTileAt.setPressed(false);
                        } else if (this.owner.pressedTiles.get(Integer.valueOf(pointerId)) != null) {
                            PianoImageView recordedTile = (PianoImageView) this.owner.pressedTiles.get(Integer.valueOf(pointerId));
                            // The recorded key's scale picks the skin: 2 restores black, any other
                            // value white.
                            this.owner.setViewBackground(recordedTile, recordedTile.scale == 2 ? MyiApplication.pianoKeyBlack : MyiApplication.pianoKeyWhite);
                            recordedTile.setPressed(false);
                        }
                    }
                    // The entry is removed in every release branch, even when no key was found, so
                    // a later finger given the same id starts without a stale key.
                    this.owner.pressedTiles.remove(pointerId);
                    continue;
                }
                case MotionEvent.ACTION_MOVE: {
                    PianoImageView findBackTileAt3 = this.owner.findBackTileAt(motionEvent.getX(i), motionEvent.getY(i));
                    if (findBackTileAt3 == null) {
                        PianoImageView findTileAt2 = this.owner.findTileAt(motionEvent.getX(i), motionEvent.getY(i));
                        // Both sides of & are evaluated. A white key is pressed on move only while
                        // pressedTiles has an entry for some pointer, so with the map empty, a
                        // slide onto a white key changes nothing.
                        if ((findTileAt2 != null) & (this.owner.pressedTiles.size() > 0)) {
                            // When the finger slides onto a different key, the old key is given its
                            // unpressed skin and released before the new key is pressed.
                            if (this.owner.pressedTiles.get(Integer.valueOf(pointerId)) != null
                                    && ((PianoImageView) this.owner.pressedTiles.get(Integer.valueOf(pointerId))).getId() != findTileAt2.getId()) {
                                // A scale other than 1 or 2 leaves the old key's skin and pressed
                                // state as they were.
                                if (((PianoImageView) this.owner.pressedTiles.get(Integer.valueOf(pointerId))).scale == 1) {
                                    this.owner.setViewBackground((View) this.owner.pressedTiles.get(Integer.valueOf(pointerId)), MyiApplication.pianoKeyWhite);
                                    ((PianoImageView) this.owner.pressedTiles.get(pointerId)).setPressed(false);
                                } else if (((PianoImageView) this.owner.pressedTiles.get(Integer.valueOf(pointerId))).scale == 2) {
                                    this.owner.setViewBackground((View) this.owner.pressedTiles.get(Integer.valueOf(pointerId)), MyiApplication.pianoKeyBlack);
                                    ((PianoImageView) this.owner.pressedTiles.get(pointerId)).setPressed(false);
                                }
                            }
                            this.owner.setViewBackground(findTileAt2, MyiApplication.pianoKeyWhitePressed);
                            // Staying on the same key finds it pressed, so repeated move events do
                            // not call setKeyVolume again.
                            if (!findTileAt2.isPressed()) {
                                this.owner.setKeyVolume(findTileAt2.getId(), 1.0f);
                            }
                            findTileAt2.setPressed(true);
                            // The record now points at the new key, so the next move or the
                            // release compares against it.
                            this.owner.pressedTiles.put(pointerId, findTileAt2);
                        }
                        continue;
                    }
                    // A black key under a moving finger is always pressed. These checks only
                    // decide whether a different earlier key is let go first, and an empty map or
                    // no record for this pointer skips that step.
                    if (this.owner.pressedTiles.size() > 0
                            && this.owner.pressedTiles.get(Integer.valueOf(pointerId)) != null
                            && ((PianoImageView) this.owner.pressedTiles.get(Integer.valueOf(pointerId))).getId() != findBackTileAt3.getId()) {
                        if (((PianoImageView) this.owner.pressedTiles.get(Integer.valueOf(pointerId))).scale == 1) {
                            this.owner.setViewBackground((View) this.owner.pressedTiles.get(Integer.valueOf(pointerId)), MyiApplication.pianoKeyWhite);
                            ((PianoImageView) this.owner.pressedTiles.get(pointerId)).setPressed(false);
                        } else if (((PianoImageView) this.owner.pressedTiles.get(Integer.valueOf(pointerId))).scale == 2) {
                            this.owner.setViewBackground((View) this.owner.pressedTiles.get(Integer.valueOf(pointerId)), MyiApplication.pianoKeyBlack);
                            ((PianoImageView) this.owner.pressedTiles.get(pointerId)).setPressed(false);
                        }
                    }
                    this.owner.setViewBackground(findBackTileAt3, MyiApplication.pianoKeyBlackPressed);
                    if (!findBackTileAt3.isPressed()) {
                        this.owner.setKeyVolume(findBackTileAt3.getId(), 1.0f);
                    }
                    findBackTileAt3.setPressed(true);
                    this.owner.pressedTiles.put(pointerId, findBackTileAt3);
                    continue;
                }
                // ACTION_POINTER_DOWN breaks to the block below; any other action, ACTION_CANCEL
                // included, continues to the next pointer and leaves keys and map unchanged.
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                default:
                    continue;
            }
            // Reached after ACTION_DOWN and ACTION_POINTER_DOWN: presses the key under the pointer that went down
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && i == motionEvent.getActionIndex()) {
                PianoImageView findBackTileAt4 = this.owner.findBackTileAt(motionEvent.getX(i), motionEvent.getY(i));
                if (findBackTileAt4 == null) {
                    PianoImageView findTileAt3 = this.owner.findTileAt(motionEvent.getX(i), motionEvent.getY(i));
                    if (findTileAt3 != null) {
                        this.owner.setViewBackground(findTileAt3, MyiApplication.pianoKeyWhitePressed);
                        if (!findTileAt3.isPressed()) {
                            this.owner.setKeyVolume(findTileAt3.getId(), 1.0f);
                        }
                        findTileAt3.setPressed(true);
                        this.owner.pressedTiles.put(pointerId, findTileAt3);
                    }
                } else {
                    this.owner.setViewBackground(findBackTileAt4, MyiApplication.pianoKeyBlackPressed);
                    if (!findBackTileAt4.isPressed()) {
                        this.owner.setKeyVolume(findBackTileAt4.getId(), 1.0f);
                    }
                    findBackTileAt4.setPressed(true);
                    this.owner.pressedTiles.put(pointerId, findBackTileAt4);
                }
            }
        }
        // Returning true consumes the event, so later moves and lifts of the gesture keep coming
        // to this listener.
        return true;
    }
}
