/*
 * Returns the same wrapped serializer whatever type-argument serializers are passed, and two
 * providers are equal when their serializers are equal.
 */
package serializer

import home.SerializerWrapper

class ConstantSerializerProvider(val serializer: SerializerWrapper) : SerializerProvider() {
  override fun createSerializer(typeArgumentsSerializers: List<SerializerWrapper>): SerializerWrapper {
    return serializer
  }

  override fun equals(other: Any?): Boolean = other is ConstantSerializerProvider && other.serializer == serializer

  override fun hashCode(): Int = serializer.hashCode()
}
