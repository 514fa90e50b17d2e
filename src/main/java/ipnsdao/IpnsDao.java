/*
 * Stores IpnsEntity rows and finds one by its peer id.
 */
package ipnsdao;

import threads.lite.core.IpnsEntity;

public interface IpnsDao {
    void insertIpnsEntity(IpnsEntity entity);

    IpnsEntity getIpnsEntity(byte[] peerId);
}
