/*
 * Labels the finished touches by their position in the list and always names "1" as the text to
 * highlight.
 */
package ranking;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking tab: the finished touches, already shuffled, are labelled 1..n in list order, and "1"
 * is highlighted (the same rule as NumberResultStrategy).
 */
public final class RankingFragment extends gotcha.ranking.RankingFragment {
    public static RankingFragment create() {
        return new RankingFragment();
    }

    @Override
    public String getScreenName() {
        return "RankingFragment";
    }

    @Override
    public List createLabels(List items) {
        // Three items give "1", "2", "3". An empty list gives no labels.
        List<String> labels = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            labels.add(String.valueOf(i + 1));
        }
        return labels;
    }

    @Override
    public String selectWinnerText(List labels) {
        // The first rank is the one to highlight.
        return "1";
    }
}
