/*
 * Turns a touch pointer into a drum hit, shared through one static DrumControl. The list overload
 * checks drums from last to first and plays only the first visible drum under the pointer. It logs
 * that hit to the recorder when one is recording. The single-drum overload tests just that drum.
 * In both, playing the drum named "close_hh" stops the drum named "open_hh", found by
 * findDrumInArray, which returns the first drum with that name or null.
 */
package com.dalvivo.kendangjarananandroid.newclass;

import com.dalvivo.kendangjarananandroid.record.RecorderDrum;

import java.util.ArrayList;

public class TouchDrum {
    public interface DrumControl {
        void play(GameEvent game_event, int pointer, ArrayList<Drum> arr, RecorderDrum recorderDrum, float rec_time);
        void play(GameEvent game_event, int pointer, ArrayList<Drum> arr, Drum d);
    }

    public static DrumControl drumControl = new DrumControl() {
        @Override
        public void play(GameEvent game_event, int pointer, ArrayList<Drum> arr, RecorderDrum recorderDrum, float rec_time) {
            // Scanning backwards makes later entries win when drums overlap; break stops after one
            // drum per call.
            for(int ai = arr.size()-1; ai > -1; ai--) {
                if (game_event.touchEvent(arr.get(ai), pointer) && arr.get(ai).isVisible()) {
                    Drum d = arr.get(ai);
                    d.play();

                    if (recorderDrum != null && recorderDrum.isRecording()) {
                        recorderDrum.addItemRec(d.getId(), System.currentTimeMillis(), rec_time);
                    }

                    if (arr.get(ai).getName() == "close_hh") findDrumInArray(arr, "open_hh").stop();

                    break;
                }
            }
        }

        @Override
        public void play(GameEvent game_event, int pointer, ArrayList<Drum> arr, Drum d) {
            if (game_event.touchEvent(d, pointer) && d.isVisible()) {
                d.play();

                if (d.getName() == "close_hh") findDrumInArray(arr, "open_hh").stop();
            }
        }

        public Drum findDrumInArray(ArrayList<Drum> arr, String str) {
            for (Drum d : arr) {
                if (d.getName() == str)
                    return d;
            }
            return null;
        }
    };
}
