/*
 * Builds a serializer by passing the type-argument serializers to the given factory function.
 */
package serializer

import home.SerializerWrapper

class FactorySerializerProvider(val factory: (List<SerializerWrapper>) -> SerializerWrapper) :
  SerializerProvider() {

  override fun createSerializer(typeArgumentsSerializers: List<SerializerWrapper>) = factory(typeArgumentsSerializers)
}
