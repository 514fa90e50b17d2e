/*
 * A read-only view shared by a PBLink message and its builder.
 */
package telretia;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PBLinkOrBuilder extends MessageLiteOrBuilder {
}
