/*
 * One page of gift notices; isHasMore tells the caller whether a further page exists beyond this
 * one.
 */
package zzy.nearby.data;

import java.util.List;

/**
 * 礼物通知的一页
 */
public class MsgInformModel {
    private boolean hasMore;
    private List<Gift> notice;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<Gift> getNotice() {
        return notice;
    }
}
