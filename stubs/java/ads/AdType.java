// Stand-in for the Mobile Ads SDK's ad format enum under the name MultiDelegate's signal role gives it; its name is
// the only member read.
package ads;

public enum AdType {
    BANNER
}
