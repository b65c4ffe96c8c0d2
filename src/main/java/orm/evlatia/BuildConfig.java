package orm.evlatia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
