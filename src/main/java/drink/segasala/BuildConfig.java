package drink.segasala;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
