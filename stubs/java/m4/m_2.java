package m4;

/**
 * Stand-in for an R8-renamed Material internal (m4.m_2) that app.sheet.SheetStateHolder names;
 * Material 1.2.1 exposes no class of that name. Only the nested callback type is used, with no
 * members.
 */
public final class m_2 {
    public interface a_2 {
    }
}
