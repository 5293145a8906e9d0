/*
 * Labels each finished touch with a random percentage, with the shares always summing to exactly
 * 100, and returns the largest share as the text to highlight.
 */
package percent;

import java.util.ArrayList;
import java.util.List;

import kotlin.random.Random;

/**
 * Percent tab: 100% is split at random across the finished touches and the largest share is
 * highlighted (the same rules as TextResultStrategy, without a fixed seed).
 */
public final class PercentFragment extends gotcha.ranking.RankingFragment {
    public static PercentFragment create() {
        return new PercentFragment();
    }

    @Override
    public String getScreenName() {
        return "PercentFragment";
    }

    @Override
    public List createLabels(List items) {
        int size = items.size();
        List<String> shares = new ArrayList<>(size);
        // left starts at 100 and each share is subtracted from it. Because nextInt's upper bound
        // is exclusive, left stays at least the number of entries still to come. Example with
        // three entries: the first share comes from 0..97, say 60, leaving 40; the second from
        // 0..38, say 30; the last takes 10.
        int left = 100;
        for (int i = 0; i < size; i++) {
            int share;
            if (i == size - 1) {
                // The last entry takes what is left.
                share = left;
            } else {
                // One point stays reserved for each entry still to come.
                share = Random.Default.nextInt(0, left - (size - i - 1));
            }
            left -= share;
            shares.add(share + "%");
        }
        return shares;
    }

    @Override
    public String selectWinnerText(List labels) {
        // An empty list yields "0%". Equal largest shares give the same text.
        int max = 0;
        for (Object text : labels) {
            max = Math.max(max, Integer.parseInt(((String) text).replace("%", "")));
        }
        return max + "%";
    }
}
