// Stand-in for the Mobile Ads client binder type that one of l1_2's ad interfaces (tx) hands out; l1_2 hands out none.
package ads.client;

public interface x1_2 {
}
