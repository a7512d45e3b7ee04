package app.sync;

/** The object the daily log's graph page sees as window.Android; the page calls nothing on it. */
public final class JsBridge {
}
