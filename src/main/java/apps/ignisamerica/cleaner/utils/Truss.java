/*
 * Holds a text builder and two parallel stacks, one of spans and one of the text length at each
 * push, so spans nest and each popSpan closes the most recently pushed span over everything
 * appended since.
 */
package apps.ignisamerica.cleaner.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: a span pushed before an append covers the text appended until it is popped.
 */
public class Truss {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Object> spans = new ArrayDeque<>();
    private final Deque<Integer> starts = new ArrayDeque<>();

    public Truss append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public Truss pushSpan(Object span) {
        spans.push(span);
        starts.push(builder.length());
        return this;
    }

    public Truss popSpan() {
        // Popping with nothing pushed makes ArrayDeque.pop throw. SPAN_INCLUSIVE_EXCLUSIVE widens
        // the span for text inserted at its start but not at its end.
        builder.setSpan(spans.pop(), starts.pop(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        // Returns the builder itself, so text appended after build shows up in the returned
        // sequence.
        return builder;
    }
}
