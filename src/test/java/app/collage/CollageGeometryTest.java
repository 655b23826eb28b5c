package app.collage;

import static org.junit.Assert.assertEquals;

import androidx.core.util.Pair;

import org.junit.Test;

/** Output size of a collage: the preset keeps the shorter side and the ratio sets the longer one. */
public class CollageGeometryTest {

    @Test
    public void presetSizeFollowsTheRatio() {
        Pair<Integer, Integer> wide = PhotoSize.P1080.convert(CropRatio.ThreeToTwo);
        assertEquals(1620, (int) wide.first);
        assertEquals(1080, (int) wide.second);

        Pair<Integer, Integer> tall = PhotoSize.P1080.convert(CropRatio.OneToTwo);
        assertEquals(1080, (int) tall.first);
        assertEquals(2160, (int) tall.second);

        Pair<Integer, Integer> square = PhotoSize.P1920.convert(CropRatio.OneToOne);
        assertEquals(1920, (int) square.first);
        assertEquals(1920, (int) square.second);

        Pair<Integer, Integer> story = PhotoSize.P1080.convert(CropRatio.NineToSixteen);
        assertEquals(1080, (int) story.first);
        assertEquals(1920, (int) story.second);
    }
}
