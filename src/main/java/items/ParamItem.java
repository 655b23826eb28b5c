package items;

/** One parameter entry of an EffectParams list. */
public final class ParamItem {
}
