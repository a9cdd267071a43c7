// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab title that is told how
// far it is selected (1 = selected, 0 = not) while the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * MagicIndicator uses onSelected, onDeselected, onEnter and onLeave instead.
 */
public interface IPagerTitleView {
    void onSelectFraction(float fraction);
}
