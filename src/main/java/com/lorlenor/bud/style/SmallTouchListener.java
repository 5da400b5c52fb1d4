/*
 * Turns touches on the WaterfallActivity_SMALL keyboard into key presses and releases for any
 * number of fingers. Each handler asks findBackTileAt first and findTileAt only when that misses,
 * so a key from the first wins any overlap and takes the black skins, while one from the second
 * takes the white skins. A key that is newly pressed gets setNoteVolume at 1.0f, its pressed skin
 * and setPressed(true), and tileRecords links the pointer to it until it lifts. Presses, and
 * releases that land on a key, also set the static isPlaying flag true.
 */
package com.lorlenor.bud.style;

import android.view.MotionEvent;
import android.view.View;

public class SmallTouchListener implements View.OnTouchListener {
    /**
     * The owner supplies the two hit tests, setViewBackground, setNoteVolume and the tileRecords
     * map.
     */
    final WaterfallActivity_SMALL owner;

    public SmallTouchListener(WaterfallActivity_SMALL waterfallActivity_SMALL) {
        this.owner = waterfallActivity_SMALL;
    }

    /**
     * tileRecords is keyed by pointer id, which stays with its finger while other fingers lift.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every pointer is visited, but the switch is on the event's single masked action, so up
        // and pointer-down handling act only on the index from getActionIndex.
        for (int i = 0; i < motionEvent.getPointerCount(); i++) {
            int pointerId = motionEvent.getPointerId(i);
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // ACTION_DOWN begins a gesture with one pointer, so only index 0 reaches this
                    // case.
                    PianoImageView findBackTileAt = this.owner.findBackTileAt(motionEvent.getX(i), motionEvent.getY(i));
                    if (findBackTileAt == null) {
                        PianoImageView findTileAt = this.owner.findTileAt(motionEvent.getX(i), motionEvent.getY(i));
                        if (findTileAt != null) {
                            WaterfallActivity_SMALL.isPlaying = true;
                            this.owner.setViewBackground(findTileAt, MyiApplication.pianoKeyWhitePressed);
                            // setNoteVolume is skipped when the key is already pressed, e.g. held
                            // by another finger, so only a fresh press sounds it.
                            if (!findTileAt.isPressed()) {
                                this.owner.setNoteVolume(findTileAt.getId(), 1.0f);
                            }
                            findTileAt.setPressed(true);
                            // A touch that misses both key sets records nothing, so a later
                            // release of this pointer has no fallback key.
                            this.owner.tileRecords.put(pointerId, findTileAt);
                        }
                        // break leads to the pointer-down block after the switch, whose action
                        // test fails for ACTION_DOWN, so nothing more happens.
                        break;
                    }
                    WaterfallActivity_SMALL.isPlaying = true;
                    this.owner.setViewBackground(findBackTileAt, MyiApplication.pianoKeyBlackPressed);
                    if (!findBackTileAt.isPressed()) {
                        this.owner.setNoteVolume(findBackTileAt.getId(), 1.0f);
                    }
                    findBackTileAt.setPressed(true);
                    this.owner.tileRecords.put(pointerId, findBackTileAt);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP: {
                    // Only the lifting pointer is handled; fingers still down keep their keys for
                    // this event.
                    if (i != motionEvent.getActionIndex()) {
                        continue;
                    }
                    // Release uses the key under the lift point, or the recorded key when the
                    // lift point is off every key.
                    PianoImageView findBackTileAt2 = this.owner.findBackTileAt(motionEvent.getX(i), motionEvent.getY(i));
                    if (findBackTileAt2 != null) {
                        WaterfallActivity_SMALL.isPlaying = true;
                        this.owner.setViewBackground(findBackTileAt2, MyiApplication.pianoKeyBlack);
                        findBackTileAt2.setPressed(false);
                    } else {
                        PianoImageView findTileAt2 = this.owner.findTileAt(motionEvent.getX(i), motionEvent.getY(i));
                        if (findTileAt2 != null) {
                            WaterfallActivity_SMALL.isPlaying = true;
                            this.owner.setViewBackground(findTileAt2, MyiApplication.pianoKeyWhite);
                            findTileAt2.setPressed(false);
                        } else if (this.owner.tileRecords.get(Integer.valueOf(pointerId)) != null) {
                            PianoImageView recordedTile = (PianoImageView) this.owner.tileRecords.get(Integer.valueOf(pointerId));
                            // The recorded key's scale picks the unpressed skin: 2 gives black,
                            // any other value white.
                            this.owner.setViewBackground(recordedTile, recordedTile.scale == 2 ? MyiApplication.pianoKeyBlack : MyiApplication.pianoKeyWhite);
                            recordedTile.setPressed(false);
                        }
                    }
                    // The entry is dropped in every release branch, even when no key was found, so
                    // a later finger given the same pointer id starts with no stale record.
                    this.owner.tileRecords.remove(pointerId);
                    continue;
                }
                case MotionEvent.ACTION_MOVE: {
                    PianoImageView findBackTileAt3 = this.owner.findBackTileAt(motionEvent.getX(i), motionEvent.getY(i));
                    if (findBackTileAt3 == null) {
                        PianoImageView findTileAt3 = this.owner.findTileAt(motionEvent.getX(i), motionEvent.getY(i));
                        // Both sides of & are evaluated. A white key is pressed on move only while
                        // tileRecords has an entry for some pointer, so with the map empty,
                        // sliding onto a white key does nothing.
                        if ((findTileAt3 != null) & (this.owner.tileRecords.size() > 0)) {
                            WaterfallActivity_SMALL.isPlaying = true;
                            // When this pointer's record names a different key, that key gets its
                            // unpressed skin by scale and is released before the new one is
                            // pressed; scales other than 1 and 2 leave it as it was.
                            if (this.owner.tileRecords.get(Integer.valueOf(pointerId)) != null
                                    && ((PianoImageView) this.owner.tileRecords.get(Integer.valueOf(pointerId))).getId() != findTileAt3.getId()) {
                                if (((PianoImageView) this.owner.tileRecords.get(Integer.valueOf(pointerId))).scale == 1) {
                                    this.owner.setViewBackground((View) this.owner.tileRecords.get(Integer.valueOf(pointerId)), MyiApplication.pianoKeyWhite);
                                    ((PianoImageView) this.owner.tileRecords.get(pointerId)).setPressed(false);
                                } else if (((PianoImageView) this.owner.tileRecords.get(Integer.valueOf(pointerId))).scale == 2) {
                                    this.owner.setViewBackground((View) this.owner.tileRecords.get(Integer.valueOf(pointerId)), MyiApplication.pianoKeyBlack);
                                    ((PianoImageView) this.owner.tileRecords.get(pointerId)).setPressed(false);
                                }
                            }
                            this.owner.setViewBackground(findTileAt3, MyiApplication.pianoKeyWhitePressed);
                            // Sliding within the same key finds it already pressed, so repeated
                            // move events do not call setNoteVolume again.
                            if (!findTileAt3.isPressed()) {
                                this.owner.setNoteVolume(findTileAt3.getId(), 1.0f);
                            }
                            findTileAt3.setPressed(true);
                            // The record now names the new key, so the next move or the release
                            // compares against it.
                            this.owner.tileRecords.put(pointerId, findTileAt3);
                        }
                        continue;
                    }
                    // A black key under a moving finger is always pressed. These checks only
                    // decide whether a different earlier key is released first, and an empty map
                    // or a missing record skips that step.
                    if (this.owner.tileRecords.size() > 0
                            && this.owner.tileRecords.get(Integer.valueOf(pointerId)) != null
                            && ((PianoImageView) this.owner.tileRecords.get(Integer.valueOf(pointerId))).getId() != findBackTileAt3.getId()) {
                        if (((PianoImageView) this.owner.tileRecords.get(Integer.valueOf(pointerId))).scale == 1) {
                            this.owner.setViewBackground((View) this.owner.tileRecords.get(Integer.valueOf(pointerId)), MyiApplication.pianoKeyWhite);
                            ((PianoImageView) this.owner.tileRecords.get(pointerId)).setPressed(false);
                        } else if (((PianoImageView) this.owner.tileRecords.get(Integer.valueOf(pointerId))).scale == 2) {
                            this.owner.setViewBackground((View) this.owner.tileRecords.get(Integer.valueOf(pointerId)), MyiApplication.pianoKeyBlack);
                            ((PianoImageView) this.owner.tileRecords.get(pointerId)).setPressed(false);
                        }
                    }
                    WaterfallActivity_SMALL.isPlaying = true;
                    this.owner.setViewBackground(findBackTileAt3, MyiApplication.pianoKeyBlackPressed);
                    if (!findBackTileAt3.isPressed()) {
                        this.owner.setNoteVolume(findBackTileAt3.getId(), 1.0f);
                    }
                    findBackTileAt3.setPressed(true);
                    this.owner.tileRecords.put(pointerId, findBackTileAt3);
                    continue;
                }
                // ACTION_POINTER_DOWN breaks to the block below; any other action, ACTION_CANCEL
                // included, continues to the next pointer with keys and records unchanged.
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                default:
                    continue;
            }
            // Reached after ACTION_DOWN and ACTION_POINTER_DOWN: presses the key under each additional pointer
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && i == motionEvent.getActionIndex()) {
                PianoImageView findBackTileAt4 = this.owner.findBackTileAt(motionEvent.getX(i), motionEvent.getY(i));
                if (findBackTileAt4 == null) {
                    PianoImageView findTileAt4 = this.owner.findTileAt(motionEvent.getX(i), motionEvent.getY(i));
                    if (findTileAt4 != null) {
                        WaterfallActivity_SMALL.isPlaying = true;
                        this.owner.setViewBackground(findTileAt4, MyiApplication.pianoKeyWhitePressed);
                        if (!findTileAt4.isPressed()) {
                            this.owner.setNoteVolume(findTileAt4.getId(), 1.0f);
                        }
                        findTileAt4.setPressed(true);
                        this.owner.tileRecords.put(pointerId, findTileAt4);
                    }
                } else {
                    WaterfallActivity_SMALL.isPlaying = true;
                    this.owner.setViewBackground(findBackTileAt4, MyiApplication.pianoKeyBlackPressed);
                    if (!findBackTileAt4.isPressed()) {
                        this.owner.setNoteVolume(findBackTileAt4.getId(), 1.0f);
                    }
                    findBackTileAt4.setPressed(true);
                    this.owner.tileRecords.put(pointerId, findBackTileAt4);
                }
            }
        }
        // Returning true consumes the event, so the rest of the gesture keeps reaching this
        // listener.
        return true;
    }
}
